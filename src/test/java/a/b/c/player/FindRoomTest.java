package a.b.c.player;

import a.b.c.TestServer;
import org.junit.Test;
import stubs.GameServer;

import static a.b.c.TestServer.frames;
import static a.b.c.TestServer.payload;
import static a.b.c.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

public class FindRoomTest {
    @Test
    public void theOwnerPassesAHeldAreaAndAPlayingOneAndSetsUpAFreeOne() throws Exception {
        GameServer server = TestServer.start();
        // owner2 takes area 28 of room 0 first, so owner1's search has to pass it.
        player[] others = TestServer.room("", "owner2", "key2", 0, 28).listPlayer;
        others[0].loginDefault();
        waitFor("owner2's login", 5, () -> others[0].id != 0);
        others[0].joinRoom(0);
        waitFor("owner2 in area 28", 5, () -> server.areas[0][28].owner != null);

        room r = TestServer.room("abc", "owner1", "key1", 0, 28);
        r.start();
        // "1 0" is room 1, area 0. Area 28 is the last of room 0's 29, so the search moves on to
        // the next room.
        waitFor("a free area", 30, () -> room.log.contains("Tìm thấy phòng: 1 0"));
        // Exactly one leave (15): owner1 leaves the held area once.
        assertEquals(1, frames(server, "owner1", 15).size());
        waitFor("the set-up", 5, () -> frames(server, "owner1", 75).size() == 1);
        // The set-up frames 54, 56 and 75 carry the room name, 2 and 3.
        assertEquals("abc", payload(frames(server, "owner1", 54).get(0)).readUTF());
        assertEquals(2, payload(frames(server, "owner1", 56).get(0)).readByte());
        assertEquals(3, payload(frames(server, "owner1", 75).get(0)).readByte());

        waitFor("the second account's join", 10, () -> frames(server, "key1", 16).size() == 1);
        // The playing text moves the search one area on: area becomes 1 and the log shows "1 1".
        r.xuLyNGoaiLe(r.listPlayer[0], "Không thể vào do còn đang chơi.");
        assertEquals(1, r.area);
        waitFor("the next area", 10, () -> room.log.contains("Tìm thấy phòng: 1 1"));
    }
}
