package a.b.c.player;

import a.b.c.TestServer;
import org.junit.Test;
import stubs.GameServer;

import static a.b.c.TestServer.frames;
import static a.b.c.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MatchCycleTest {
    @Test
    public void aMatchIsPlayedItsGiftsOpenedAndTheNextOneStarted() throws Exception {
        GameServer server = TestServer.start();
        room r = TestServer.room("", "owner1", "key1", 0, 0);
        r.start();
        GameServer.Area area = server.areas[0][0];
        waitFor("the first match", 40, () -> area.playing);
        long started = System.currentTimeMillis();
        assertEquals(1, frames(server, "key1", 16).size());
        waitFor("its end", 20, () -> room.log.contains("Xong ván"));
        waitFor("the gifts", 5, () -> room.log.contains("Mở quà: -2"));
        assertEquals(7, frames(server, "owner1", -17).size());
        // timeQua is taken at or after the start of the match.
        assertTrue(r.timeQua >= started);
        // A second join (8) from key1 shows it rejoins after the match.
        waitFor("the rejoin", 15, () -> frames(server, "key1", 8).size() == 2);
        waitFor("the next match", 30, () -> area.playing);
    }
}
