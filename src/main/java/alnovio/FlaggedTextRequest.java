/*
 * Builds a ServerNotify request with a text and an event type of SERVER_NOTIFY; the flag is not
 * sent as a field but is returned by isConnected.
 */
package alnovio;

public class FlaggedTextRequest extends BaseProtocolMessage {
    private final boolean connected;

    public FlaggedTextRequest(String text, boolean flag) {
        this.connected = flag;
        setField("Message", text);
    }

    @Override
    public String getType() {
        return "ServerNotify";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.SERVER_NOTIFY;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
