package alnovio;

/**
 * A server message handed on to the screens as SM_RAW_SERVER_MESSAGE, with the type it arrived
 * under.
 */
public class MessageEnvelope extends GameMessage {
    private final MessageType type;
    private final GameMessage message;

    public MessageEnvelope(MessageType type, GameMessage message) {
        this.type = type;
        this.message = message;
    }

    public MessageType getType() {
        return type;
    }

    public GameMessage getMessage() {
        return message;
    }

    public GameMessage getPayload() {
        return message;
    }

    @Override
    protected MessageType createDatatype() {
        return SystemMessageType.SM_RAW_SERVER_MESSAGE;
    }
}
