/*
 * Builds a SearchOnlinePlayers request that carries the search text in SearchText. Its datatype is
 * LIST_SEARCH_ONLINE_PLAYERS, and isConnected answers true.
 */
package alnovio;

public class LookupRequest extends BaseProtocolMessage {
    public LookupRequest(String text) {
        setField("SearchText", text);
    }

    @Override
    public String getType() {
        return "SearchOnlinePlayers";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LIST_SEARCH_ONLINE_PLAYERS;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
