/*
 * Builds a request whose type string and datatype both come from one MessageType, sending the
 * number as Id.
 */
package alnovio;

public class TypedNumberRequest extends BaseProtocolMessage {
    private final MessageType type;

    public TypedNumberRequest(int number, MessageType type) {
        // The type's name also goes to the superclass constructor, and getType returns the same
        // name.
        super(type.getName());
        this.type = type;
        setField("Id", number);
    }

    @Override
    public String getType() {
        return type.getName();
    }

    @Override
    public MessageType getDatatype() {
        return type;
    }
}
