package alnovio;

/** Asks for the messages of the conversation with one buddy. */
public class ConversationMessagesRequest extends BaseProtocolMessage {
    public ConversationMessagesRequest(String buddyId) {
        setField("~Name", "ConversationMessages");
        setField("BuddyId", buddyId);
    }

    @Override
    public String getType() {
        return "GetList";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LIST_CONVERSATION_MESSAGES;
    }
}
