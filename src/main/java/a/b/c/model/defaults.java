package a.b.c.model;

public class defaults {
    // The game server: this machine and the stand-in's port by default (stubs/GameServer.java)
    public static String IPSV = "127.0.0.1";
    /**
     * TestServer.start overwrites this with the free port its server got, before any player
     * connects.
     */
    public static int port = 8122;

    // Map 3: the x of each seat, and the angle and force of the teleport from it to the middle
    public static int[] listXsb = new int[]{120, 220, 320, 420, 580, 680, 780, 880};
    /**
     * gocsb and lucsb are indexed like listXsb: the seat at x 680 (index 5) uses angle 113 and
     * force 17.
     */
    public static int[] gocsb = new int[]{62, 64, 67, 75, 105, 113, 116, 118};
    public static int[] lucsb = new int[]{22, 20, 17, 12, 12, 17, 20, 22};
    public static int midX = 500;
    public static int midY = 200;

    // Map 3: a point near the left and near the right edge
    public static int[] listXdie = new int[]{20, 980};
    public static int[] listYdie = new int[]{300, 300};
}
