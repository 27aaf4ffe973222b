/*
 * A ClientStatistics message that carries data in its Data field and expects no typed reply;
 * isConnected returns the constructor's flag.
 */
package alnovio;

public class StatRequest extends BaseProtocolMessage {
    private final boolean connected;

    public StatRequest(String data, boolean flag) {
        this.connected = flag;
        setField("Data", data);
    }

    @Override
    public String getType() {
        return "ClientStatistics";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
