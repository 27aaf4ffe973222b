/*
 * Builds a GetGameSettings request with no fields; its event type is GAME_SETTINGS and it reports
 * ACTIVE_CONNECTION as its state.
 */
package alnovio;

public class GameSettingsRequest extends BaseProtocolMessage {

    public GameSettingsRequest() {
        registerHandlers();
    }

    @Override
    public String getType() {
        return "GetGameSettings";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.GAME_SETTINGS;
    }

    @Override
    public ConnectionState getState() {
        return ConnectionState.ACTIVE_CONNECTION;
    }
}
