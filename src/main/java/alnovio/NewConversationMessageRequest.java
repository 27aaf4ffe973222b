/*
 * Fills the BuddyId and MessageText fields of a NewConversationMessage request in argument order.
 * Its datatype is NEW_CONVERSATION_MESSAGE.
 */
package alnovio;

/** Sends a message to the conversation with one buddy. */
public class NewConversationMessageRequest extends BaseProtocolMessage {
    public NewConversationMessageRequest(String buddyId, String text) {
        setField("BuddyId", buddyId);
        setField("MessageText", text);
    }

    @Override
    public String getType() {
        return "NewConversationMessage";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.NEW_CONVERSATION_MESSAGE;
    }
}
