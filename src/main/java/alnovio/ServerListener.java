/*
 * Contract between the bridge and the transport: outgoing calls to send, connect, reconnect and
 * disconnect, and incoming callbacks for received messages, errors and handovers.
 */
package alnovio;

public interface ServerListener {

    public void start();

    public void sendToServer(Transporter message);

    public void reconnect(ConnectorSettings settings);

    public void connect(ConnectorSettings settings);

    public void disconnect();

    public void reset();

    public void onReceive(Transporter message);

    public void onError(int code, String description);

    public void onCallback(ServerCallback handover);

}
