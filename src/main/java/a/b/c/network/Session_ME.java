package a.b.c.network;

import a.b.c.player.MessageHandler;
import a.b.c.player.player;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Session_ME implements ISession {
    private player player1;
    private MessageHandler handler;
    private Socket socket;
    private DataOutputStream out;

    public Session_ME(player player1) {
        this.player1 = player1;
        this.handler = new MessageHandler(player1);
    }

    public ISession gI() {
        return this;
    }

    @Override
    public void connect(String host, int port) {
        try {
            socket = new Socket(host, port);
            out = new DataOutputStream(socket.getOutputStream());
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            // One reader thread per connection. Messages are handled on it in arrival order, not
            // on the Swing thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            byte command = in.readByte();
                            // Frame layout, the same one sendMessage writes: a command byte, an
                            // unsigned 16-bit payload length, then the payload.
                            byte[] data = new byte[in.readUnsignedShort()];
                            in.readFully(data);
                            handler.onMessage(new Message(command, data));
                        }
                    } catch (IOException e) {
                        // the socket is closed: the reader ends
                    }
                }
            }.start();
        } catch (IOException e) {
            e.printStackTrace();
            player1.showLog(player1.name + ": không kết nối được " + host + ":" + port);
        }
    }

    @Override
    public synchronized void sendMessage(Message m) throws IOException {
        if (out == null) {
            throw new IOException("not connected");
        }
        byte[] data = m.getData();
        out.writeByte(m.command);
        // The 16-bit length field limits a payload to 65535 bytes.
        out.writeShort(data.length);
        out.write(data);
        out.flush();
    }

    @Override
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
