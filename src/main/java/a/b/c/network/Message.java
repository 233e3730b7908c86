package a.b.c.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Message {
    public byte command;
    private ByteArrayOutputStream os;
    private DataOutputStream dos;
    private DataInputStream dis;

    /**
     * An outgoing message: fill it through writer(). reader() stays null on it.
     */
    public Message(int command) {
        // The cast keeps the low 8 bits, so a command such as -17 goes out as one signed byte.
        this.command = (byte) command;
        os = new ByteArrayOutputStream();
        dos = new DataOutputStream(os);
    }

    /**
     * An incoming message: read it through reader(). It has no output buffer, so getData() cannot
     * be used on it.
     */
    public Message(int command, byte[] data) {
        this.command = (byte) command;
        dis = new DataInputStream(new ByteArrayInputStream(data));
    }

    public DataOutputStream writer() {
        return dos;
    }

    public DataInputStream reader() {
        return dis;
    }

    public byte[] getData() {
        return os.toByteArray();
    }
}
