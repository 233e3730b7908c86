package a.b.c.network;

import java.io.IOException;

public interface ISession {
    void connect(String host, int port);

    /**
     * Session_ME throws IOException here when connect never opened the socket.
     */
    void sendMessage(Message m) throws IOException;

    void close();
}
