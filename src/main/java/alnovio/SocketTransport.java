/*
 * Declares the socket operations a connector drives: connect with attempts, disconnect, state
 * check, keep-alive and writes.
 */
package alnovio;

public interface SocketTransport {
    void connect(String address, int port, int timeout, int attempts, String clientName);

    void disconnect();

    boolean isConnected();

    void setKeepAlive(boolean keepAlive);

    void write(byte[] data);
}
