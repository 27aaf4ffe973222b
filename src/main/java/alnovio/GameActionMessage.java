package alnovio;

/**
 * A game action from the server handed on to the table as SM_GAME_SERVER_MESSAGE.
 */
public class GameActionMessage extends GameMessage {
    private final MessageType type;
    private final GameMessage payload;

    public GameActionMessage(MessageType type, GameMessage payload) {
        this.type = type;
        this.payload = payload;
    }

    public MessageType getType() {
        return type;
    }

    public GameMessage getPayload() {
        return payload;
    }

    @Override
    protected MessageType createDatatype() {
        return SystemMessageType.SM_GAME_SERVER_MESSAGE;
    }
}
