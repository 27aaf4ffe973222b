package alnovio;

import android.text.TextUtils;

public class SimpleConnector implements Connector {
    private String clientName;
    ConnectorListener listener;
    private final String logTag = "SimpleConnector";
    private final int maxRetries = 3;
    private ConnectorSettings settings;
    private SocketTransport transport;

    public SimpleConnector() {
        SocketClient transp = new SocketClient();
        transp.setCallback(new ConnectorCallback(this));
        this.transport = transp;
    }

    @Override // alnovio.Connector
    public void init(ConnectorListener listener, String clientName) {
        Logger.debug("SimpleConnector", "init");
        this.listener = listener;
        this.clientName = clientName;
    }

    @Override // alnovio.Connector
    public void connect(int timeout) {
        Logger.debug("SimpleConnector", "connect");
        this.transport.connect(this.settings.getAddress(), this.settings.getPort(), timeout, 3, this.clientName);
    }

    @Override // alnovio.Connector
    public boolean close() {
        Logger.debug("SimpleConnector", "close connection.");
        if (this.transport.isConnected()) {
            this.transport.disconnect();
        }
        return true;
    }

    @Override // alnovio.Connector
    public int sendMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            Logger.debug("SimpleConnector", "Trying to send a NULL or empty message.");
            if (this.listener != null) {
                this.listener.onError(2, "trying to send a NULL or empty message");
            }
            return 1;
        }
        Logger.debug("SimpleConnector", "SEND type:" + message + " length:" + message.length());
        // Messages are null-terminated on the wire
        this.transport.write((message + "\u0000").getBytes());
        return 0;
    }

    @Override // alnovio.Connector
    public void setConnectorSettings(String address, int port, int[] portRange, String name) {
        Logger.debug("SimpleConnector", "setConnectorSettings address:" + address + " port:" + port);
        this.settings = new ConnectorSettings(address, port, portRange, null);
    }

    @Override // alnovio.Connector
    public void setKeepAlive(boolean keepAlive) {
        this.transport.setKeepAlive(keepAlive);
    }
}
