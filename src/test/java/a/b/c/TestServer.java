package a.b.c;

import a.b.c.model.defaults;
import a.b.c.player.player;
import a.b.c.player.room;
import stubs.GameServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

// The stand-in server started in-process on a free port, with what the tests read of it
public class TestServer {
    public static GameServer start() throws IOException {
        // Port 0 lets the system pick a free port. defaults.port is set to it so the code under
        // test connects here.
        GameServer server = new GameServer(0);
        defaults.port = server.port();
        return server;
    }

    // the owner, the second account and their room, built as JFrameMain.callStart builds them
    public static room room(String nameRoom, String owner, String key, int roomNo, int areaNo) {
        player[] listPlayer = new player[8];
        listPlayer[0] = new player(owner, "123456", 0);
        listPlayer[1] = new player(key, "123456", 1);
        return new room(nameRoom, "", (byte) roomNo, (byte) areaNo, listPlayer);
    }

    // both accounts logged in, without the rest of room.start()
    public static room loggedIn(room r) throws Exception {
        r.listPlayer[0].loginDefault();
        r.listPlayer[1].loginDefault();
        // id stays 0 until the server's login answer has been handled.
        waitFor("the logins", 5, () -> r.listPlayer[0].id != 0 && r.listPlayer[1].id != 0);
        return r;
    }

    public static void waitFor(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            // The condition is checked every 100 ms. Once the deadline passes, the test fails and
            // prints the whole room log.
            assertTrue("timed out waiting for " + what + "; log:\n" + room.log, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /**
     * The account "-" matches frames that a connection sent before its login succeeded.
     */
    public static List<GameServer.Frame> frames(GameServer server, String account, int command) {
        List<GameServer.Frame> found = new ArrayList<>();
        // received is a synchronized list that the server's threads keep adding to. Iterating it
        // needs the list's own lock.
        synchronized (server.received) {
            for (GameServer.Frame f : server.received) {
                if (f.account().equals(account) && f.command() == command) {
                    found.add(f);
                }
            }
        }
        return found;
    }

    /**
     * A fresh stream on each call, so reading always starts at the payload's first byte.
     */
    public static DataInputStream payload(GameServer.Frame f) {
        return new DataInputStream(new ByteArrayInputStream(f.payload()));
    }
}
