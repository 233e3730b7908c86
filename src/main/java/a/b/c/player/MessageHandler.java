package a.b.c.player;

import a.b.c.network.Message;

public class MessageHandler {
    private player player1;

    public MessageHandler(player player1) {
        this.player1 = player1;
    }

    public synchronized void onMessage(Message mss) {
        if (mss == null) {
            return;
        }
        try {
            switch (mss.command) {
                case 3: {
                    player1.id = mss.reader().readInt();
                    player1.xu = mss.reader().readInt();
                    player1.luong = mss.reader().readInt();
                    player1.nv = mss.reader().readByte();
                    player1.clanId = mss.reader().readShort();
                    String[] listName = new String[]{"Gunner", "Miss 6", "Electician", "King Kong", "Rocketer", "Grannos", "Chicky", "Tarzan", "Apache", "Magenta"};
                    String nameNV = listName[player1.nv];
                    String info = "TK: " + player1.name + " ID: " + player1.id + " Xu: " + player1.xu + " Lượng: " + player1.luong + " NV: " + nameNV + " ClanID: " + player1.clanId;
                    player1.showLog(info);
                    player1.resultLogin(true);
                    break;
                }
                case 50: {
                    if (player1.isBoss) {
                        player1.roomx.endGame();
                    }
                    break;
                }
                case 8: {
                    player1.insideRoom = true;
                    if (player1.isNhayKey) {
                        player1.roomx.setPlayerWait(mss);
                    }
                    if (player1.isBoss) {
                        player1.roomx.checkBossKey(player1, mss);
                    }
                    break;
                }
                case 45: {
                    String info = mss.reader().readUTF();
                    player1.roomx.xuLyNGoaiLe(player1, info);
                    break;
                }
                case 10: {
                    String info = mss.reader().readUTF();
                    player1.roomx.xuLyNGoaiLe(player1, info);
                    break;
                }
                case 89: {
                    if (player1.isBoss) {
                        player1.roomx.hopQuaTrongTran(mss);
                    }
                    break;
                }
                case 12: {
                    if (player1.isBoss) {
                        player1.roomx.checkKick(player1, mss);
                    }
                    break;
                }
                case 16: {
                    break;
                }
                case 20: {
                    if (player1.isBoss) {
                        player1.roomx.checkFightInfo(player1, mss);
                    }
                    break;
                }
                case 51: {
                    if (player1.isBoss) {
                        player1.roomx.updateHP(player1, mss);
                    }
                    break;
                }
                case 26: {
                    if (player1.isBoss) {
                        player1.roomx.returnUseItem(player1, mss);
                    }
                    break;
                }
                case 4: {
                    if (player1.isBoss) {
                        String info = mss.reader().readUTF();
                        player1.roomx.xuLyNGoaiLe(player1, info);
                    }
                    break;
                }
                case -17: {
                    byte type = mss.reader().readByte();
                    player1.guiNhanQua(type);
                    break;
                }
                case 25: {
                    if (player1.isBoss) {
                        byte gioX = mss.reader().readByte();
                        byte gioY = mss.reader().readByte();
                        room.setGio(gioX, gioY);
                    }
                    break;
                }
                case 53:
                case 21: {
                    if (player1.isBoss) {
                        player1.roomx.updateXY(player1, mss);
                    }
                    break;
                }
                case 24: {
                    if (player1.isBoss) {
                        byte vt = mss.reader().readByte();
                        player1.roomx.shoot(player1, vt);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
