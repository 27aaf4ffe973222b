/*
 * Declares a connection contract: init supplies a listener and a client name, the settings name
 * the endpoint, and connect, sendMessage and close drive the link.
 */
package alnovio;

public interface Connector {
    void connect(int timeout);

    boolean close();

    void init(ConnectorListener listener, String clientName);

    int sendMessage(String message);

    void setConnectorSettings(String address, int port, int[] portRange, String name);

    void setKeepAlive(boolean keepAlive);
}
