package a.b.c.player;

import a.b.c.TestServer;
import a.b.c.model.defaults;
import org.junit.Test;
import stubs.GameServer;

import java.io.DataInputStream;

import static a.b.c.TestServer.frames;
import static a.b.c.TestServer.payload;
import static a.b.c.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShootTest {
    GameServer server;

    // the n-th 22 (shot) that the account sent: bullet, x, y, angle, force
    int[] shot(String account, int n) throws Exception {
        waitFor(account + "'s shot", 5, () -> frames(server, account, 22).size() > n);
        DataInputStream d = payload(frames(server, account, 22).get(n));
        return new int[]{d.readByte(), d.readShort(), d.readShort(), d.readShort(), d.readByte()};
    }

    @Test
    public void eachTurnIsPlayedByTheTactics() throws Exception {
        server = TestServer.start();
        room r = TestServer.loggedIn(TestServer.room("", "owner1", "key1", 0, 0));
        player owner = r.listPlayer[0];
        player key = r.listPlayer[1];

        // the second account: item 1 and the teleport of its seat, then passes, then leaves after 13.5 s
        r.timeStart = System.currentTimeMillis();
        key.X = (short) defaults.listXsb[5];
        key.Y = 300;
        r.shoot(owner, (byte) 1);
        assertEquals(1, payload(frames(server, "key1", 26).get(0)).readByte());
        // Bullet 5 is the teleport, fired from the seat's x with that seat's angle and force.
        assertArrayEquals(new int[]{5, defaults.listXsb[5], 300, defaults.gocsb[5], defaults.lucsb[5]}, shot("key1", 0));
        // After the teleport, X is midX + 1 = 501.
        assertEquals(defaults.midX + 1, key.X);
        r.shoot(owner, (byte) 1);
        waitFor("the second account's pass", 5, () -> frames(server, "key1", 49).size() == 1);
        // Moving timeStart back 14 s puts it past 13.5 s, so the next turn leaves (15).
        r.timeStart -= 14000;
        r.shoot(owner, (byte) 1);
        waitFor("the second account's leave", 5, () -> frames(server, "key1", 15).size() == 1);
        // The log is newest first, so "Out" is the latest line.
        assertTrue(room.log.startsWith("Out"));

        // the owner: passes its first turn, aims at the gift box from its fourth, else shoots by its x
        r.shoot(owner, (byte) 0);
        waitFor("the owner's pass", 5, () -> frames(server, "owner1", 49).size() == 1);
        owner.X = 220;
        owner.Y = 300;
        // Wind set as the two bytes of a 25 frame would set it.
        room.setGio(2, -1);
        // With numSoot at 3, this turn is the fourth.
        owner.numSoot = 3;
        room.xHopQua = 420;
        room.yHopQua = 260;
        r.shoot(owner, (byte) 0);
        int[] aimed = shot("owner1", 0);
        // Aiming at the box clears xHopQua.
        assertEquals(0, room.xHopQua);
        assertTrue(aimed[3] == room.goc && aimed[4] == room.luc);
        // The box position is restored so that the replayed shot below can be checked against it.
        room.xHopQua = 420;
        room.yHopQua = 260;
        // This replays the aimed shot. It starts 20 out along the angle and 12 above the body,
        // with cos and sin scaled by 1024 (>> 10), and it must reach the box.
        assertTrue(room.bullet(220 + (20 * room.cos(room.goc) >> 10), 300 - 12 - (20 * room.sin(room.goc) >> 10),
                room.luc * room.cos(room.goc) >> 10, -(room.luc * room.sin(room.goc) >> 10), room.heSoGio, room.trongLuc));
        room.xHopQua = 0;
        r.shoot(owner, (byte) 0);
        // With no box, the owner at x 220, in the left half, shoots at angle 8.
        assertEquals(8, shot("owner1", 1)[3]);
        owner.X = 680;
        r.shoot(owner, (byte) 0);
        // At x 680, in the right half, the angle is mirrored: 180 - 8 = 172.
        assertEquals(172, shot("owner1", 2)[3]);
        // daTrung set makes the owner pass its turn instead of shooting.
        owner.daTrung = true;
        r.shoot(owner, (byte) 0);
        waitFor("the owner's pass when hit", 5, () -> frames(server, "owner1", 49).size() == 2);
    }
}
