/*
 * Builds a MarkConversationStatus message for one buddy, with the flag sent as Status.
 */
package alnovio;

public class KeyFlagRequest extends BaseProtocolMessage {
    public KeyFlagRequest(String key, boolean flag) {
        setField("BuddyId", key);
        // Status is the text "True" or "False".
        setField("Status", flag ? "True" : "False");
    }

    @Override
    public String getType() {
        return "MarkConversationStatus";
    }

    @Override
    public MessageType getDatatype() {
        // No reply type is named for this message.
        return null;
    }
}
