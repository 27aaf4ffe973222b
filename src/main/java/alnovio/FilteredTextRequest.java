/*
 * Builds a Say request with a chat text and a personal flag written as True or False; it has no
 * event type.
 */
package alnovio;

public class FilteredTextRequest extends BaseProtocolMessage {
    public FilteredTextRequest(String text, boolean flag) {
        setField("Message", text);
        setField("IsPersonal", flag ? "True" : "False");
    }

    @Override
    public String getType() {
        return "Say";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
