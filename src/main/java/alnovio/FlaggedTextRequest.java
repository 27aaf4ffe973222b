package alnovio;

public class FlaggedTextRequest extends BaseProtocolMessage {
    public FlaggedTextRequest(String text, boolean flag) {
        setField("Message", text);
        setField("IsPublic", flag ? "True" : "False");
    }

    @Override
    public String getType() {
        return "SetStatusMessage";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
