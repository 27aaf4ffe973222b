package alnovio;

/**
 * Message handling interface used for delivering strings between entities
 */
public interface MessageSink
{
    /**
     * ProtocolConductor implements each of these by queueing to its parser thread, so calls return
     * before the work is done.
     */
    void handleMessage(String aMessage);
    void handleError(int aCode, String aReason);
    void sendTransporter(Transporter aTransporter);
    void reconnect(ConnectorSettings aData);
    void connect(ConnectorSettings aSettings);
    void disconnect();
    void setListener(ProtocolListener aParserListener);
}
