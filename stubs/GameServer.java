// A stand-in for the online game's server, which can't be had here: a plain server that keeps
// only the rules the program needs, on the frames of ../shared/design.md, with the accounts of
// stubs/accounts.txt. Start it from the project's root: java stubs/GameServer.java [port]
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameServer {
    static final int PORT = 8122; // defaults.port
    static final int[] SEAT_X = {120, 220, 320, 420, 580, 680, 780, 880}; // map 3: defaults.listXsb
    static final int SEAT_Y = 300, HP = 1000, DAMAGE = 100, TURNS = 12, PRICE = 100, MAP_WIDTH = 1000;
    static final String WRONG = "Thông tin tài khoản hoặc mật khẩu không chính xác.";
    static final String ELSEWHERE = "Bạn đang đăng nhập ở máy khác. Hãy thử đăng nhập lại.";
    static final String BOUGHT = "Giao dịch thành công. Xin cám ơn.";
    static final String NO_MONEY = "Bạn không đủ tiền để mua vật phẩm.";
    static final String NO_AREA = "Không tìm thấy khu vực này";
    static final String PLAYING = "Không thể vào do còn đang chơi.";
    static final String NOT_READY = "Mọi người chưa sẵn sàng";

    public record Frame(String account, int command, byte[] payload) {
    }

    interface Payload {
        void write(DataOutputStream d) throws IOException;
    }

    static class Account {
        String name, pass;
        int id, xu, luong, nv, clanId;
        Client online;
    }

    static class Client {
        Socket socket;
        DataOutputStream out;
        Account account;
        Area area;
        int seat, gifts, x, y, hp;
        boolean ready, inMatch;
    }

    public static class Area {
        public Client owner;
        public Client[] seats = new Client[8];
        public boolean playing;
        public int turn, turns;
    }

    public final List<Frame> received = Collections.synchronizedList(new ArrayList<>());
    public final Area[][] areas = new Area[10][29];
    final Map<String, Account> accounts = new HashMap<>();
    final ServerSocket server;
    final Random random = new Random();

    public GameServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "accounts.txt"))) {
            String[] f = line.trim().split("\\s+");
            if (line.startsWith("#") || f.length < 7) {
                continue;
            }
            Account a = new Account();
            a.name = f[0];
            a.pass = f[1];
            a.id = Integer.parseInt(f[2]);
            a.xu = Integer.parseInt(f[3]);
            a.luong = Integer.parseInt(f[4]);
            a.nv = Integer.parseInt(f[5]);
            a.clanId = Integer.parseInt(f[6]);
            accounts.put(a.name, a);
        }
        for (Area[] room : areas) {
            for (int k = 0; k < room.length; k++) {
                room[k] = new Area();
            }
        }
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::acceptAll).start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        GameServer s = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Stand-in game server on 127.0.0.1:" + s.port());
    }

    void acceptAll() {
        try {
            while (true) {
                Client c = new Client();
                c.socket = server.accept();
                c.out = new DataOutputStream(c.socket.getOutputStream());
                new Thread(() -> serve(c)).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void serve(Client c) {
        try (DataInputStream in = new DataInputStream(c.socket.getInputStream())) {
            while (true) {
                int command = in.readByte();
                byte[] data = new byte[in.readUnsignedShort()];
                in.readFully(data);
                String who = c.account == null ? "-" : c.account.name;
                System.out.println(who + " " + command + " " + data.length);
                received.add(new Frame(who, command, data));
                try {
                    handle(c, command, new DataInputStream(new ByteArrayInputStream(data)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // the connection is closed
        } finally {
            closed(c);
        }
    }

    synchronized void closed(Client c) {
        leave(c);
        if (c.account != null && c.account.online == c) {
            c.account.online = null;
        }
    }

    synchronized void handle(Client c, int command, DataInputStream in) throws IOException {
        if (command == 1) {
            login(c, in.readUTF(), in.readUTF());
            return;
        }
        if (c.account == null) {
            return;
        }
        Area a = c.area;
        boolean myTurn = a != null && a.playing && c.inMatch && a.turn == c.seat;
        switch (command) {
            case 69:
                c.account.nv = in.readByte();
                break;
            case -3:
                in.readByte();
            case 72:
                in.readByte();
                in.readByte();
                buy(c, in.readByte());
                break;
            case 8:
                join(c, in.readByte(), in.readByte());
                break;
            case 15:
                leave(c);
                break;
            case 11:
                int id = in.readInt();
                if (a != null && a.owner == c) {
                    for (Client s : a.seats) {
                        if (s != null && s.account.id == id) {
                            leave(s);
                        }
                    }
                }
                break;
            case 16:
                c.ready = in.readBoolean();
                break;
            case 20:
                if (a != null && a.owner == c && !a.playing) {
                    startMatch(a);
                }
                break;
            case 22:
                if (myTurn && in.readByte() != 5) {
                    for (Client s : a.seats) {
                        if (s != null && s != c && s.inMatch) {
                            s.hp = Math.max(0, s.hp - DAMAGE);
                            sendAll(a, 51, d -> {
                                d.writeByte(s.seat);
                                d.writeShort(s.hp);
                            });
                        }
                    }
                }
            case 49:
                if (myTurn) {
                    endTurn(a);
                }
                break;
            case 26:
                byte item = in.readByte();
                if (myTurn) {
                    sendAll(a, 26, d -> {
                        d.writeByte(c.seat);
                        d.writeByte(item);
                    });
                }
                break;
            case 21:
            case 53:
                if (myTurn) {
                    c.x = in.readShort();
                    c.y = in.readShort();
                    sendAll(a, command, d -> {
                        d.writeByte(c.seat);
                        d.writeShort(c.x);
                        d.writeShort(c.y);
                    });
                }
                break;
            case -17:
                byte gift = in.readByte();
                if (gift == -3) {
                    c.gifts = 0;
                    send(c, -17, d -> d.writeByte(-1));
                } else if (gift >= 0 && gift <= 5) {
                    c.gifts |= 1 << gift;
                    if (c.gifts == 63) {
                        send(c, -17, d -> d.writeByte(-2));
                    }
                }
                break;
        }
    }

    void login(Client c, String name, String pass) {
        Account acc = accounts.get(name);
        if (acc == null || !acc.pass.equals(pass)) {
            text(c, WRONG);
        } else if (acc.online != null) {
            text(c, ELSEWHERE);
        } else {
            c.account = acc;
            acc.online = c;
            send(c, 3, d -> {
                d.writeInt(acc.id);
                d.writeInt(acc.xu);
                d.writeInt(acc.luong);
                d.writeByte(acc.nv);
                d.writeShort(acc.clanId);
            });
        }
    }

    void buy(Client c, int count) {
        if (c.account.xu < count * PRICE) {
            text(c, NO_MONEY);
        } else {
            c.account.xu -= count * PRICE;
            text(c, BOUGHT);
        }
    }

    void join(Client c, int room, int k) {
        if (room < 0 || room >= areas.length || k < 0 || k >= areas[room].length) {
            text(c, NO_AREA);
            return;
        }
        Area a = areas[room][k];
        if (c.area != a) {
            leave(c);
            if (a.playing) {
                text(c, PLAYING);
                return;
            }
            int seat = 0;
            while (seat < 8 && a.seats[seat] != null) {
                seat++;
            }
            if (seat == 8) {
                return;
            }
            a.seats[seat] = c;
            c.area = a;
            c.seat = seat;
            c.ready = false;
            if (a.owner == null) {
                a.owner = c;
            }
        }
        send(c, 8, d -> d.writeInt(a.owner.account.id));
        if (a.owner != c) {
            send(a.owner, 12, d -> {
                d.writeByte(c.seat);
                d.writeInt(c.account.id);
            });
        }
    }

    void leave(Client c) {
        Area a = c.area;
        if (a == null) {
            return;
        }
        a.seats[c.seat] = null;
        c.area = null;
        if (a.owner == c) {
            a.owner = null;
            for (int i = 1; i < 8 && a.owner == null; i++) {
                a.owner = a.seats[(c.seat + i) % 8];
            }
        }
        if (a.playing && c.inMatch) {
            c.inMatch = false;
            if (inMatch(a) < 2) {
                endMatch(a);
            } else if (a.turn == c.seat) {
                endTurn(a);
            }
        }
    }

    int inMatch(Area a) {
        int n = 0;
        for (Client s : a.seats) {
            if (s != null && s.inMatch) {
                n++;
            }
        }
        return n;
    }

    void startMatch(Area a) {
        int seated = 0;
        for (Client s : a.seats) {
            if (s != null) {
                seated++;
                if (s != a.owner && !s.ready) {
                    seated = 0;
                    break;
                }
            }
        }
        if (seated < 2) {
            text(a.owner, NOT_READY);
            return;
        }
        List<Integer> xs = new ArrayList<>();
        for (int x : SEAT_X) {
            xs.add(x);
        }
        Collections.shuffle(xs, random);
        for (int i = 0; i < 8; i++) {
            Client s = a.seats[i];
            if (s != null) {
                s.inMatch = true;
                s.x = xs.get(i);
                s.y = SEAT_Y;
                s.hp = HP;
            }
        }
        sendAll(a, 20, d -> {
            d.writeByte(0);
            d.writeByte(0);
            d.writeShort(0);
            for (Client s : a.seats) {
                d.writeShort(s == null ? -1 : s.x);
                if (s != null) {
                    d.writeShort(s.y);
                    d.writeShort(s.hp);
                }
            }
        });
        sendAll(a, 25, d -> {
            d.writeByte(random.nextInt(5) - 2);
            d.writeByte(random.nextInt(5) - 2);
        });
        // the gift box: 100 to 300 to the side of the owner, up to 100 above it
        int side = a.owner.x < MAP_WIDTH / 2 ? 1 : -1;
        int boxX = a.owner.x + side * (100 + random.nextInt(200));
        int boxY = a.owner.y - random.nextInt(100);
        sendAll(a, 89, d -> {
            d.writeByte(0);
            d.writeInt(0);
            d.writeUTF("Hộp quà");
            d.writeInt(1);
            d.writeByte(0);
            d.writeShort(boxX);
            d.writeShort(boxY);
        });
        a.playing = true;
        a.turns = 0;
        a.turn = -1;
        nextTurn(a);
    }

    void nextTurn(Area a) {
        do {
            a.turn = (a.turn + 1) % 8;
        } while (a.seats[a.turn] == null || !a.seats[a.turn].inMatch);
        sendAll(a, 24, d -> d.writeByte(a.turn));
    }

    void endTurn(Area a) {
        if (++a.turns >= TURNS) {
            endMatch(a);
        } else {
            nextTurn(a);
        }
    }

    void endMatch(Area a) {
        a.playing = false;
        for (Client s : a.seats) {
            if (s != null) {
                s.ready = false;
                s.inMatch = false;
            }
        }
        sendAll(a, 50, d -> {
        });
    }

    void text(Client c, String s) {
        send(c, 45, d -> d.writeUTF(s));
    }

    void sendAll(Area a, int command, Payload p) {
        for (Client s : a.seats) {
            if (s != null) {
                send(s, command, p);
            }
        }
    }

    void send(Client c, int command, Payload p) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            p.write(new DataOutputStream(b));
            c.out.writeByte(command);
            c.out.writeShort(b.size());
            b.writeTo(c.out);
            c.out.flush();
        } catch (IOException e) {
            // a closed connection: its reader logs it out
        }
    }
}
