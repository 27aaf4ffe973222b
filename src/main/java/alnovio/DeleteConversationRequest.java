package alnovio;

/** Asks for the conversation with one buddy to be deleted. */
public class DeleteConversationRequest extends BaseProtocolMessage {
    public DeleteConversationRequest(String buddyId) {
        setField("BuddyId", buddyId);
    }

    @Override
    public String getType() {
        return "DeleteConversation";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.DELETE_CONVERSATION;
    }
}
