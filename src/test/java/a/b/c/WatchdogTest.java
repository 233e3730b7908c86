package a.b.c;

import a.b.c.player.room;
import org.junit.Test;

import static a.b.c.TestServer.waitFor;
import static org.junit.Assert.assertFalse;

public class WatchdogTest {
    @Test
    public void noMatchEndedFor61sRestartsTheRoom() throws Exception {
        TestServer.start();
        JFrameMain.main(new String[0]);
        waitFor("the window", 10, () -> JFrameMain.jFrameMain != null);
        JFrameMain w = JFrameMain.jFrameMain;
        w.txtBossPass.setText("wrong");
        w.callStart();
        room first = w.roomx;
        // A nonzero timeEND shows the watchdog is running. Zeroing it stands for no match having
        // ended for more than 61 s.
        waitFor("the watchdog", 5, () -> first.timeEND != 0);
        first.timeEND = 0;
        // The 70 s wait leaves room beyond the 61 s before the watchdog replaces w.roomx.
        waitFor("the restart", 70, () -> w.roomx != null && w.roomx != first);
        waitFor("the new login", 5, () -> room.log.contains("owner1: Thông tin tài khoản hoặc mật khẩu không chính xác."));

        // a stop that the watchdog did not make (the daily restart) ends the stopped room's watchdog
        room second = w.roomx;
        w.callStop();
        // luongDieuKhien is the stopped room's watchdog thread. It must end on its own within 5 s.
        second.luongDieuKhien.join(5000);
        assertFalse(second.luongDieuKhien.isAlive());
    }
}
