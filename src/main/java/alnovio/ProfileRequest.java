/*
 * Request sent as type GetPlayerProfile with data type LIST_PLAYER_INFO, and it always reports
 * itself as connected.
 */
package alnovio;

public class ProfileRequest extends BaseProtocolMessage {
    public ProfileRequest() {
    }

    @Override
    public String getType() {
        return "GetPlayerProfile";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LIST_PLAYER_INFO;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
