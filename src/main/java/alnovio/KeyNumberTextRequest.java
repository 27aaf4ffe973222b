/*
 * Builds a BuddyRequest message carrying a buddy id, an action number and a message text; no reply
 * type is named.
 */
package alnovio;

public class KeyNumberTextRequest extends BaseProtocolMessage {
    public KeyNumberTextRequest(String key, int number, String text) {
        setField("BuddyId", key);
        setField("Action", number);
        // The text goes out as the Message field, next to the same BuddyId and Action fields that
        // KeyNumberRequest uses.
        setField("Message", text);
    }

    @Override
    public String getType() {
        return "BuddyRequest";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
