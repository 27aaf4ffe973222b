package alnovio;

public class KeyNumberTextRequest extends BaseProtocolMessage {
    public KeyNumberTextRequest(String key, int number, String text) {
        setField("Target", key);
        setField("Method", number);
        setField("Message", text);
    }

    @Override
    public String getType() {
        return "SendInvitation";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
