/*
 * Builds a ServerNotify request that carries the given text in its Message field, with no
 * datatype.
 */
package alnovio;

public class TextRequest extends BaseProtocolMessage {
    public TextRequest(String text) {
        setField("Message", text);
    }

    @Override
    public String getType() {
        return "ServerNotify";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
