/*
 * Builds a message whose type is the caller's key, with a single Value field.
 */
package alnovio;

public class KeyValueRequest extends BaseProtocolMessage {
    private final String type;

    public KeyValueRequest(String key, String value) {
        // The key reaches both the superclass constructor and getType, so the same string names
        // the message twice.
        super(key);
        this.type = key;
        setField("Value", value);
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public MessageType getDatatype() {
        // No reply type is named for this message.
        return null;
    }
}
