package a.b.c.player;

import a.b.c.TestServer;
import a.b.c.network.Message;
import org.junit.Test;
import stubs.GameServer;

import static a.b.c.TestServer.frames;
import static a.b.c.TestServer.payload;
import static a.b.c.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

public class KickTest {
    // what the server sends the owner when someone takes a seat in its room
    static Message joined(int seat, int id) throws Exception {
        // Built through writer() and then wrapped as an incoming message, because only an incoming
        // Message can be read.
        Message m = new Message(12);
        m.writer().writeByte(seat);
        m.writer().writeInt(id);
        return new Message(12, m.getData());
    }

    @Test
    public void onlyAStrangerIsKicked() throws Exception {
        GameServer server = TestServer.start();
        room r = TestServer.loggedIn(TestServer.room("", "owner1", "key1", 0, 0));
        player owner = r.listPlayer[0];
        player key = r.listPlayer[1];

        r.checkKick(owner, joined(1, key.id));
        // checkKick spares the id 14807346 as well as the second account's id.
        r.checkKick(owner, joined(2, 14807346));
        r.checkKick(owner, joined(3, 1002));
        waitFor("the kick", 5, () -> frames(server, "owner1", 11).size() == 1);
        Thread.sleep(500);
        assertEquals(1, frames(server, "owner1", 11).size());
        // Only id 1002 is kicked, and frame 11 carries the kicked id first.
        assertEquals(1002, payload(frames(server, "owner1", 11).get(0)).readInt());
    }
}
