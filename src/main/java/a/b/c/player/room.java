package a.b.c.player;

import a.b.c.JFrameMain;
import a.b.c.model.defaults;
import a.b.c.network.Message;

import java.io.IOException;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class room {

    static int delayTime = 20005;
    static byte[] nguyenLieuID = new byte[]{62, 63, 65, 66, 67, 68};
    static int nowStep = 0;
    public static String log = "";
    public String nameRoom = "";
    public String passRoom = "";
    public byte roomNo = 0;
    public byte area = 0;
    public player[] listPlayer;
    public boolean started = false;
    public long timeStart = 0;
    public long timeQua = 0;
    public Thread luongDieuKhien;
    public long timeEND = 0;
    static short xHopQua = 0;
    static short yHopQua = 0;
    public static int luc = 10;
    public static int goc = 31;
    public static int gioX = 0;
    public static int gioY = 0;
    static int heSoGio = 80;
    static int trongLuc = 60;
    private Thread luongKhoiDongLai;

    private void setLuongDieuKhien(final room r) {
        if (luongDieuKhien != null) {
            luongDieuKhien.interrupt();
        }
        this.luongDieuKhien = new Thread() {
            @Override
            public void run() {
                // Watchdog: every 30 seconds it checks whether more than 61 seconds have passed
                // since the last game end. If so, it stops, waits 33 seconds and starts again,
                // then exits. An interrupt ends it quietly.
                timeEND = System.currentTimeMillis();
                timeQua = timeEND;
                while (true) {
                    try {
                        Thread.sleep(30000);
                        long now = System.currentTimeMillis();
                        if (now - timeEND > 61000) {
                            timeEND = now;
                            timeQua = timeEND;
                            JFrameMain.jFrameMain.callStop();
                            sleep(33000);
                            JFrameMain.jFrameMain.callStart();
                            break;
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        if (luongKhoiDongLai != null) {
            luongKhoiDongLai.interrupt();
        }
        // Restarts once, 24 hours after start(). An interrupt before then cancels the restart.
        this.luongKhoiDongLai = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(86400000);
                    JFrameMain.jFrameMain.callStop();
                    sleep(5000);
                    JFrameMain.jFrameMain.callStart();
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * nowStep is static, so all rooms share one step value. xuLyNGoaiLe chooses its recovery from
     * it.
     */
    public void setNowStep(int i) {
        this.nowStep = i;
    }

    /**
     * listPlayers must hold non-null entries at 0 and 1. Other methods index up to 7, so the array
     * needs at least 8 slots. Player 0 is the boss and player 1 is the nhảy key player.
     */
    public room(String name, String pass, byte roomNo, byte areaNo, player[] listPlayers) {
        setNowStep(0);
        setLuongDieuKhien(this);
        this.nameRoom = name;
        this.passRoom = pass;
        this.roomNo = roomNo;
        this.area = areaNo;
        this.listPlayer = listPlayers;
        for (int i = 0; i < 2; i++) {
            this.listPlayer[i].setRoomx(this);
            this.listPlayer[i].connect();
        }
        this.listPlayer[0].isBoss = true;
        this.listPlayer[1].isNhayKey = true;

    }

    public void start() throws Exception {
        this.luongDieuKhien.start();
        this.luongKhoiDongLai.start();
        setNowStep(1);
        this.listPlayer[0].loginDefault();
        this.listPlayer[1].loginDefault();
        new Thread() {
            @Override
            public void run() {
                try {
                    do {
                        Thread.sleep(500);
                    } while (listPlayer[0].wait);
                    setNowStep(4);
                    listPlayer[0].joinRoom(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void checkResultLogin(player p, boolean b) throws IOException {
    }

    public void checkFightInfo(player pl, Message mss) throws InterruptedException, IOException {
        started = true;
        // These values are read only to move the reader to the slot data.
        byte lan = mss.reader().readByte();
        byte typeT = mss.reader().readByte();
        short size = mss.reader().readShort();
        // Each of the 8 slots starts with X. An X of -1 marks an empty slot, and its Y and HP are
        // then absent from the message, so the read order must stay as it is.
        for (int i = 0; i < 8; i++) {
            short s = mss.reader().readShort();
            if (s != -1) {
                listPlayer[i].X = s;
                listPlayer[i].Y = mss.reader().readShort();
                listPlayer[i].HP = mss.reader().readShort();
            }
        }
    }

    public void checkKick(player pl, Message mss) throws IOException {
        byte vt = mss.reader().readByte();
        int id = mss.reader().readInt();
        // Any id other than player 1's and the one fixed id is kicked through the boss.
        if (listPlayer[1].id != id) {
            if (14807346 != id) {
                try {
                    listPlayer[0].kick(id);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Areas run 0..28. After 28, the area returns to 0 and roomNo moves on.
     */
    public void nextRoom() {
        this.area++;
        if (this.area > 28) {
            roomNo++;
            area = 0;
        }
    }

    public void findNextRoom() throws Exception {
        setNowStep(4);
        nextRoom();
        showLog("Đổi phòng " + roomNo + " kv" + area);
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(5000);
                    listPlayer[0].joinRoom(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void showLog(String s) {
        synchronized (room.class) {
            // Newest entries go first. The shared static text is cut to 2999 characters, and it is
            // synchronized on the class because every room writes to it.
            log = s + "\n" + log;
            if (log.length() > 3000) {
                log = log.substring(0, 2999);
            }
        }
    }

    public void checkBossKey(player pl, Message mss) throws Exception {
        int idBoss = mss.reader().readInt();
        // If another player holds the boss key, the boss leaves and retries in the next area. It
        // waits 2.5 seconds before moving on and 3 seconds before rejoining.
        if (idBoss != listPlayer[0].id) {
            listPlayer[0].outRoom();
            Thread.sleep(2500);
            nextRoom();
            Thread.sleep(3000);
            listPlayer[0].joinRoom(3);
        } else {
            listPlayer[0].showLog("Tìm thấy phòng: " + roomNo + " " + area);
            if (!nameRoom.equals("")) {
                this.listPlayer[0].setNameRoom(nameRoom);
            }
            this.listPlayer[0].setNumPlayer((byte) 2);
            this.listPlayer[0].setMap((byte) 3);
            joinFullRoom();
        }
    }

    public void joinFullRoom() throws Exception {
        setNowStep(5);
        new Thread() {
            @Override
            public void run() {
                try {
                    do {
                        Thread.sleep(500);
                    } while (listPlayer[1].wait);
                    listPlayer[1].joinRoom(4);
                    sleep(7000);
                    listPlayer[0].startGame(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void shoot(player boss, byte vt) throws Exception {
        listPlayer[0].showLog("Lượt của: " + vt);
        player pl = listPlayer[vt];
        pl.numSoot++;
        if (pl.isNhayKey) {
            Calendar rightNow = Calendar.getInstance();
            long timePlay = rightNow.getTimeInMillis() - timeStart;
            // The nhảy key player acts only in the first 13.5 seconds after timeStart. On its
            // first turn it uses item 1, then fires the stored angle and power for its current X.
            // If X is not in defaults.listXsb, nothing is fired on that turn.
            if (timePlay < 13500) {
                if (pl.numSoot == 1) {
                    pl.useItem((byte) 1);
                    Thread.sleep(1000);
                    for (int k = 0; k < defaults.listXsb.length; k++) {
                        if (defaults.listXsb[k] == pl.X) {
                            pl.shoot(defaults.gocsb[k], defaults.lucsb[k], 5);
                            break;
                        }
                    }
                } else {
                    pl.next();
                }
            } else {
                pl.showLog("Out");
                pl.roiBan();
            }

        } else {
            // Aiming only starts from the fourth turn, and only while a gift box position is
            // known.
            if (pl.numSoot > 3 && xHopQua != 0) {
                // Aim at the gift box: try angles 90..32, then 91..149
                for (int i = 90; i > 31; i--) {
                    // For each angle, power is tried from 30 down to 10. The first combination
                    // whose simulated shot hits wins. It is fired and also kept in the static luc
                    // and goc. The box coordinates are then cleared so the same box is not aimed
                    // at twice.
                    for (int j = 30; j > 9; j--) {
                        // The shot starts 20 pixels from player 0 along the angle and 12 pixels
                        // above it. Vertical values are negated because screen Y points down.
                        int x = listPlayer[0].X + (20 * cos(i) >> 10);
                        int y = listPlayer[0].Y - 12 - (20 * sin(i) >> 10);
                        int vx = j * cos(i) >> 10;
                        int vy = -(j * sin(i) >> 10);
                        if (bullet(x, y, vx, vy, heSoGio, trongLuc)) {
                            luc = j;
                            goc = i;
                            pl.shoot(goc, luc, 2);
                            xHopQua = 0;
                            yHopQua = 0;
                            return;
                        }
                    }
                }
                for (int i = 91; i < 150; i++) {
                    for (int j = 30; j > 9; j--) {
                        int x = listPlayer[0].X + (20 * cos(i) >> 10);
                        int y = listPlayer[0].Y - 12 - (20 * sin(i) >> 10);
                        int vx = j * cos(i) >> 10;
                        int vy = -(j * sin(i) >> 10);
                        if (bullet(x, y, vx, vy, heSoGio, trongLuc)) {
                            luc = j;
                            goc = i;
                            pl.shoot(goc, luc, 2);
                            xHopQua = 0;
                            yHopQua = 0;
                            return;
                        }
                    }
                }
            }
            // Without a hit, the first turn is passed, a turn after being hit is passed, and
            // otherwise a fixed shot at angle 8 or 172 is fired depending on which side of X 350
            // the player stands.
            if (pl.numSoot < 2) {
                pl.next();
            } else if (pl.daTrung) {
                pl.showLog("Trúng đạn");
                pl.next();
            } else if (pl.X < 350) {
                pl.shoot(8, 30, 2);
            } else {
                pl.shoot(172, 30, 2);
            }
        }
    }

    public void updateXY(player pl, Message mss) throws IOException {
        byte location = mss.reader().readByte();
        short X = mss.reader().readShort();
        short Y = mss.reader().readShort();
        listPlayer[location].X = X;
        listPlayer[location].Y = Y;
    }

    public void returnUseItem(player pl, Message mss) throws IOException {
        byte location = mss.reader().readByte();
        byte typeItem = mss.reader().readByte();
        player target = listPlayer[location];
    }

    public void endGame() throws Exception {
        setNowStep(7);
        // Updating timeEND here keeps the watchdog from restarting while games keep finishing.
        resetGame();
        Calendar rightNow = Calendar.getInstance();
        timeEND = rightNow.getTimeInMillis();
        xHopQua = 0;
        yHopQua = 0;
        listPlayer[0].setNumPlayer((byte) 2);
        listPlayer[0].setMap((byte) 3);
        listPlayer[0].showLog("Xong ván " + (rightNow.getTimeInMillis() - timeStart) / 1000 + " giây");
        started = false;
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                    listPlayer[0].guiNhanQua(-3);
                    sleep(7000);
                    listPlayer[1].joinRoom(5);
                    started = true;
                    // The next start comes at least delayTime after timeQua. If 12000 ms have
                    // passed, it sleeps 8005 ms; if delayTime has already passed, it waits a fixed
                    // 5 seconds.
                    long timeDelay = System.currentTimeMillis() - timeQua;
                    if (timeDelay < delayTime) {
                        Thread.sleep(delayTime - timeDelay);
                    } else {
                        sleep(5000);
                    }
                    listPlayer[0].startGame(1);
                } catch (Exception ex) {
                    Logger.getLogger(room.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.start();
        // Step 8 is set as soon as the thread is launched, so errors during its waits are
        // recovered as step 8.
        setNowStep(8);
    }

    public void resetGame() {
        started = false;
        // Only the first two players are reset.
        for (int i = 0; i < 2; i++) {
            listPlayer[i].numSoot = 0;
            listPlayer[i].X = 0;
            listPlayer[i].Y = 0;
            listPlayer[i].HP = 0;
            listPlayer[i].daTrung = false;
        }
    }

    public void updateHP(player pl, Message mss) throws Exception {
        byte location = mss.reader().readByte();
        // The player receiving the message is marked as hit, whatever location says. shoot() then
        // passes its next turn.
        pl.daTrung = true;
        pl.showLog("Mất máu" + location);
        listPlayer[location].HP = mss.reader().readShort();
    }

    /**
     * Returns the last integer in s, sign included, or an empty string if there is none. For
     * example, "ab12c34" gives "34".
     */
    public String laySTTcuoi(String s) {
        Pattern p = Pattern.compile("-?\\d+");
        Matcher m = p.matcher(s);
        String g = "";
        while (m.find()) {
            g = m.group();
        }
        return g;

    }

    public void setPlayerWait(Message mss) throws Exception {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                    listPlayer[1].ready();
                    setNowStep(6);
                    long timeDelay = System.currentTimeMillis() - timeQua;
                    if (timeDelay < delayTime) {
                        Thread.sleep(delayTime - timeDelay);
                    } else {
                        sleep(5000);
                    }
                    started = true;
                    listPlayer[0].startGame(2);
                    listPlayer[0].showLog("Bắt đầu");
                } catch (Exception ex) {
                    Logger.getLogger(room.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.start();
    }

    public void xuLyNGoaiLe(player p, String msg) throws Exception {
        p.showLog(p.name + ": " + msg);
        // Server texts are matched word for word, so the wording must match the server exactly.
        if (msg.contains("Vui lòng chờ người đang mở quà.") || msg.contains("Bạn đã mua hết số lượng cho phép.") || msg.contains("Bạn không đủ tiền để mua vật phẩm.") || msg.contains("Giao dịch thành công. Xin cám ơn.") || msg.contains("Từ 23h đến 3h không thể mua nguyên liệu.")) {
            // Shop and gift messages need no handling
        } else {
            if (p.isBoss) {
                if (msg.equals("Không thể vào do còn đang chơi.") || msg.contains("Chỉ cho phép chơi") || msg.equals("Không đủ tiền cược.") || msg.contains("Không tìm thấy khu vực này")) {
                    findNextRoom();
                    return;
                }
                if (msg.equals("Mọi người chưa sẵn sàng")) {
                    listPlayer[1].joinRoom(6);
                    return;
                }
            } else if (msg.equals("Không thể vào do còn đang chơi.") || msg.contains("Chỉ cho phép chơi") || msg.equals("Không đủ tiền cược.") || msg.contains("Không tìm thấy khu vực này")) {
                p.joinRoom(7);
                p.showLog(p.name + ": không thể vào phòng, vui lòng thoát vào lại.");
                return;
            }
            byte resultCode = -1;
            switch (msg) {
                case "Thông tin tài khoản hoặc mật khẩu không chính xác.":
                    resultCode = 0;
                    break;
                case "Bạn đang đăng nhập ở máy khác. Hãy thử đăng nhập lại.":
                    resultCode = 1;
                    break;
                case "Vui lòng đăng nhập lại sau ít phút":
                    resultCode = 2;
                    break;
            }
            switch (resultCode) {
                case 0:
                case 1:
                case 2:
                    p.resultLogin(false);
                    break;
                default:
                    switch (nowStep) {
                        case 0:
                            // All 8 slots are reconnected with no null check.
                            for (int i = 0; i < 8; i++) {
                                listPlayer[i].connect();
                            }
                            break;
                        case 1:
                            if (p == listPlayer[1]) {
                                String name = p.name;
                                // A name without digits makes parseInt throw. For example, "bot9"
                                // is replaced by a new player named "bot10".
                                int stt = Integer.parseInt(laySTTcuoi(name));
                                String baseName = name.substring(0, name.length() - String.valueOf(stt).length());
                                stt++;
                                String nameNew = baseName + stt;
                                p = new player(nameNew, p.pass, 7);
                                listPlayer[1].detroy();
                                listPlayer[1] = p;
                                p.setRoomx(this);
                                p.isNhayKey = true;
                                p.connect();
                                p.loginDefault();
                                showLog("Nick nhảy key bị lỗi!");
                            } else {
                                p.loginDefault();
                            }
                            break;
                        case 4:
                            if (p.isBoss) {
                                findNextRoom();
                            }
                            break;
                        case 5:
                            if (!p.isBoss) {
                                p.joinRoom(8);
                            }
                            break;
                        case 6:
                            if (p.isBoss) {
                                listPlayer[1].ready();
                                showLog("Bắt đầu bị lỗi, đang cố bắt đầu lại.");
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            long timeDelay = System.currentTimeMillis() - timeQua;
                                            if (timeDelay < delayTime) {
                                                Thread.sleep(delayTime - timeDelay);
                                            } else {
                                                sleep(5000);
                                            }
                                            started = true;
                                            listPlayer[0].startGame(3);
                                        } catch (Exception ex) {
                                            Logger.getLogger(room.class.getName()).log(Level.SEVERE, null, ex);
                                        }
                                    }
                                }.start();
                            }
                            break;
                        case 7:
                            if (p.isBoss) {
                                showLog("Chuẩn bị ván mới thất bại! đang đổi nhảy key");
                                endGame();
                            }
                            break;
                        case 8:
                            if (p.isBoss) {
                                listPlayer[1].ready();
                                showLog("Bắt đầu ván bị lỗi, đang cố bắt đầu lại.");
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            long timeDelay = System.currentTimeMillis() - timeQua;
                                            if (timeDelay < delayTime) {
                                                Thread.sleep(delayTime - timeDelay);
                                            } else {
                                                sleep(5000);
                                            }
                                            started = true;
                                            listPlayer[0].startGame(4);
                                        } catch (Exception ex) {
                                            Logger.getLogger(room.class.getName()).log(Level.SEVERE, null, ex);
                                        }
                                    }
                                }.start();
                            }
                            break;
                        case 999:
                            endGame();
                            break;
                    }
                    break;
            }
        }
    }

    public void killRoom() {
        // A thread is never interrupted from inside itself. Otherwise a killRoom run on the
        // watchdog or restart thread would abort its own pending sleep and the start that follows.
        if (luongDieuKhien != Thread.currentThread()) {
            luongDieuKhien.interrupt();
        }
        if (luongKhoiDongLai != Thread.currentThread()) {
            luongKhoiDongLai.interrupt();
        }
        for (int i = 0; i < 8; i++) {
            if (listPlayer[i] != null) {
                listPlayer[i].detroy();
            }

        }
        this.nowStep = 0;
        this.log = "";
        this.nameRoom = "";
        this.passRoom = "";
        this.roomNo = 0;
        this.area = 0;
        this.listPlayer = null;
        this.started = false;
        this.timeStart = 0;
        this.timeEND = 0;
        this.timeQua = 0;
        this.xHopQua = 0;
        this.yHopQua = 0;
    }

    public void hopQuaTrongTran(Message mss) throws IOException {
        // Fields are read in message order to reach the gift box coordinates at the end. A
        // non-zero xHopQua is what turns aiming on in shoot().
        byte loai2 = mss.reader().readByte();
        int ahh = mss.reader().readInt();
        String noidung = mss.reader().readUTF();
        int quaid = mss.reader().readInt();
        byte loai = mss.reader().readByte();
        xHopQua = mss.reader().readShort();
        yHopQua = mss.reader().readShort();
    }

    /**
     * Sine for whole degrees 0..90, scaled so that 1024 stands for 1.0. That is why every product
     * with sin() or cos() is shifted right by 10. For example, 20 * cos(0) >> 10 gives 20 pixels.
     */
    private static short[] sinData = new short[]{0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024};
    private static short[] cosData = new short[91];
    private static int[] tanData = new int[91];

    static {
        for (int i = 0; i <= 90; i++) {
            cosData[i] = sinData[90 - i];
            if (cosData[i] == 0) {
                tanData[i] = Integer.MAX_VALUE;
            } else {
                // The tangent uses the same 1024 scale. At 45 degrees, (724 << 10) / 724 = 1024.
                // At 90 degrees the cosine is 0, so that entry is set to Integer.MAX_VALUE instead
                // of dividing.
                tanData[i] = (sinData[i] << 10) / cosData[i];
            }
        }
    }

    /**
     * Maps each quadrant onto the 0..90 table by symmetry. For example, sin(150) reads sinData[30]
     * = 512 and sin(300) reads -sinData[60].
     */
    public static final int sin(int arg) {
        arg = toArg0_360(arg);
        if (arg >= 0 && arg < 90) {
            return sinData[arg];
        } else if (arg >= 90 && arg < 180) {
            return sinData[180 - arg];
        } else if (arg >= 180 && arg < 270) {
            return -sinData[arg - 180];
        } else {
            return -sinData[360 - arg];
        }
    }

    public static final int cos(int arg) {
        arg = toArg0_360(arg);
        if (arg >= 0 && arg < 90) {
            return cosData[arg];
        } else if (arg >= 90 && arg < 180) {
            return -cosData[180 - arg];
        } else if (arg >= 180 && arg < 270) {
            return -cosData[arg - 180];
        } else {
            return cosData[360 - arg];
        }
    }

    /**
     * Folds at most one turn, so callers must pass -360..719. For example, -30 becomes 330 and 400
     * becomes 40. Anything further out stays outside 0..359 and makes sin() and cos() index past
     * the table.
     */
    public static final int toArg0_360(int arg) {
        if (arg >= 360) {
            arg -= 360;
        }
        if (arg < 0) {
            arg += 360;
        }
        return arg;
    }

    /**
     * Steps the shot one integer position per tick. Wind and gravity build up in hundredths and
     * only change the velocity when a counter reaches 100. With gioX = 5 and heSoGio = 80, ax100
     * is 4, so vx changes by 1 every 25 ticks. With gravity 60, vy grows by 1 on the 2nd tick and
     * 20 is carried over. Y grows downward, so the shot ends below Y 500 or outside X -200..1500.
     * It returns true only if the path crosses the gift box.
     */
    public static boolean bullet(int X, int Y, int vx, int vy, int heSoGio, int gravity) { // Bắn đạn
        int ax100 = gioX * heSoGio / 100;
        int ay100 = gioY * heSoGio / 100;
        short vxTemp = 0;
        short vyTemp = 0;
        short vyTemp2 = 0;
        boolean vaCham = false;
        while (true) {
            if (X < -200 || X > 1500 || Y > 500) {
                break;
            }
            int preX = X;
            int preY = Y;
            X += vx;
            Y += vy;
            // Each tick's segment is walked pixel by pixel, so a fast shot cannot skip over the
            // 20-pixel box between two ticks.
            int[] XYVC = getCollisionPoint(preX, preY, X, Y);
            if (XYVC != null) { // Va chạm với điểm đã tính
                vaCham = true;
                break;
            }
            vxTemp += Math.abs(ax100);
            vyTemp += Math.abs(ay100);
            vyTemp2 += gravity;
            if (Math.abs(vxTemp) >= 100) {
                if (ax100 > 0) {
                    vx += vxTemp / 100;
                } else {
                    vx -= vxTemp / 100;
                }
                vxTemp %= 100;
            }
            if (Math.abs(vyTemp) >= 100) {
                if (ay100 > 0) {
                    vy += vyTemp / 100;
                } else {
                    vy -= vyTemp / 100;
                }
                vyTemp %= 100;
            }
            if (Math.abs(vyTemp2) >= 100) {
                vy += vyTemp2 / 100;
                vyTemp2 %= 100;
            }
        }
        return vaCham;
    }

    public static void setGio(int x, int y) {
        gioX = x;
        gioY = y;
    }

    /**
     * Visits every point from (X1,Y1) to (X2,Y2), both ends included, stepping along the longer
     * axis. It returns the first point inside the box, or null. If both points are equal, only
     * that single point is tested.
     */
    public static int[] getCollisionPoint(int X1, int Y1, int X2, int Y2) {
        // Thuật toán Bresenham
        int Dx = X2 - X1;
        int Dy = Y2 - Y1;
        byte x_unit = 0;
        byte y_unit = 0;
        byte x_unit2 = 0;
        byte y_unit2 = 0;
        if (Dx < 0) {
            x_unit2 = -1;
            x_unit = -1;
        } else if (Dx > 0) {
            x_unit2 = 1;
            x_unit = 1;
        }
        if (Dy < 0) {
            y_unit2 = -1;
            y_unit = -1;
        } else if (Dy > 0) {
            y_unit2 = 1;
            y_unit = 1;
        }
        int k1 = Math.abs(Dx);
        int k2 = Math.abs(Dy);
        if (k1 > k2) {
            y_unit2 = 0;
        } else {
            k1 = Math.abs(Dy);
            k2 = Math.abs(Dx);
            x_unit2 = 0;
        }
        int k = k1 >> 1;
        int X = X1;
        int Y = Y1;
        for (int i = 0; i <= k1; i++) {
            if (isCollision(X, Y)) { // Điểm chạm gần nhất
                return new int[]{X, Y};
            }
            k += k2;
            if (k >= k1) {
                k -= k1;
                X += x_unit;
                Y += y_unit;
            } else {
                X += x_unit2;
                Y += y_unit2;
            }
        }

        return null;
    }

    public static boolean isCollision(int X, int Y) {
        // The box is 20 by 20, offset from the gift point. A gift at (300,200) covers X 295..314
        // and Y 190..209.
        return inRegion(X, Y, xHopQua - 5, yHopQua - 10, 20, 20);
    }

    /**
     * The right and bottom edges are excluded, so a width of 20 covers x0 to x0+19.
     */
    public static boolean inRegion(int x, int y, int x0, int y0, int w, int h) {
        return (x >= x0 && x < x0 + w) && (y >= y0 && y < y0 + h);
    }
}
