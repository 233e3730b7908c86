package a.b.c.player;

import a.b.c.TestServer;
import org.junit.Test;
import stubs.GameServer;

import static a.b.c.TestServer.frames;
import static a.b.c.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ErrorTextTest {
    @Test
    public void eachTextIsHandledByItsStep() throws Exception {
        GameServer server = TestServer.start();
        room r = TestServer.loggedIn(TestServer.room("", "owner1", "key1", 0, 0));
        player owner = r.listPlayer[0];
        player key = r.listPlayer[1];
        // The texts below are handled as they would be during step 1.
        r.setNowStep(1);

        // step 1: a login error and a shop text send nothing; another text logs the owner in again,
        // and moves the second account on to the next key
        r.xuLyNGoaiLe(owner, "Bạn đang đăng nhập ở máy khác. Hãy thử đăng nhập lại.");
        r.xuLyNGoaiLe(owner, "Giao dịch thành công. Xin cám ơn.");
        // The pause gives any stray login (1) time to reach the server before the count of zero is
        // checked.
        Thread.sleep(500);
        assertEquals(0, frames(server, "owner1", 1).size());
        // The log is newest first, so the shop text, given second, opens it.
        assertTrue(room.log.startsWith("owner1: Giao dịch thành công. Xin cám ơn.\nowner1: Bạn đang đăng nhập"));
        r.xuLyNGoaiLe(owner, "Lỗi");
        waitFor("the owner's new login", 5, () -> frames(server, "owner1", 1).size() == 1);
        r.xuLyNGoaiLe(key, "Lỗi");
        // key2 shows that the second account now uses the next key name. Its first frame there is
        // 114.
        waitFor("the next key", 5, () -> frames(server, "key2", 114).size() == 1);
        assertTrue(room.log.contains("Nick nhảy key bị lỗi!"));

        // "Mọi người chưa sẵn sàng": the second account, now the next key, joins again
        r.xuLyNGoaiLe(owner, "Mọi người chưa sẵn sàng");
        waitFor("the second account's join", 5, () -> frames(server, "key2", 8).size() == 1);
    }
}
