package a.b.c;

import a.b.c.player.room;
import org.junit.Test;
import stubs.GameServer;

import static a.b.c.TestServer.frames;
import static a.b.c.TestServer.waitFor;
import static org.junit.Assert.assertTrue;

public class JFrameMainTest {
    @Test
    public void startLogsBothAccountsInAndAWrongPasswordShowsTheServersText() throws Exception {
        GameServer server = TestServer.start();
        JFrameMain.main(new String[0]);
        waitFor("the window", 10, () -> JFrameMain.jFrameMain != null);
        JFrameMain w = JFrameMain.jFrameMain;
        w.callStart();
        waitFor("both logins", 10, () -> room.log.contains("TK: owner1 ID: 1001 Xu: 1000000 Lượng: 500 NV: Electician ClanID: 0")
                && room.log.contains("TK: key1 ID: 2001 Xu: 5000 Lượng: 0 NV: Miss 6 ClanID: 0"));
        waitFor("the window's log", 5, () -> w.txtLog.getText().contains("TK: key1 ID: 2001"));

        w.callStop();
        Thread.sleep(1000);
        w.txtBossPass.setText("wrong");
        w.callStart();
        waitFor("the server's text", 10, () -> room.log.contains("owner1: Thông tin tài khoản hoặc mật khẩu không chính xác."));
        // After the failed login, the wait checks that no join (8) goes out, either before a login
        // ("-") or from owner1.
        Thread.sleep(8000);
        assertTrue(frames(server, "-", 8).isEmpty() && frames(server, "owner1", 8).isEmpty());
    }
}
