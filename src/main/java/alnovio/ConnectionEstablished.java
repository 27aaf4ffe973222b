/*
 * Holds the server time and server id sent when a connection is set up. The id is read with "NO
 * ID" passed as its default, and the event type is CONNECTION_ESTABLISHED.
 */
package alnovio;

public class ConnectionEstablished extends GameMessage {

    public final long serverTime;
    public final String serverId;
    
    public ConnectionEstablished(ProtocolMessage source, String prefix) throws ProtocolParseException {
        serverTime = source.getLong("ServerTime", false);
        serverId = source.getStringOrDefault("TavorServerId", false, "NO ID");
    }

    @Override
    protected MessageType createDatatype() {
        return InfraEventType.CONNECTION_ESTABLISHED;
    }
}
