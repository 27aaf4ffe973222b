/*
 * Builds a SetReferrer request that puts the given text in its Referrer field and declares no
 * datatype.
 */
package alnovio;

public class TextCommandRequest extends BaseProtocolMessage {
    public TextCommandRequest(String text) {
        setField("Referrer", text);
    }

    @Override
    public String getType() {
        return "SetReferrer";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
