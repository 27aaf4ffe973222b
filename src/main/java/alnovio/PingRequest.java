/*
 * A Ping request that sends KeepAlive as the text True or False. Its datatype is PONG, and
 * isLoggedIn and isActive both answer false.
 */
package alnovio;

public class PingRequest extends BaseProtocolMessage {

    public PingRequest(boolean keepAlive) {
        setField("KeepAlive", keepAlive ? "True" : "False");
    }

    @Override
    public String getType() {
        return "Ping";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.PONG;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
