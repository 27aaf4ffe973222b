/*
 * Sent as DeleteSystemMessage, with the message id as a number.
 */
package alnovio;

/** Deletes one inbox system message. */
public class DeleteSystemMessageRequest extends BaseProtocolMessage {
    public DeleteSystemMessageRequest(boolean isPublic, long messageId) {
        // The flag goes as the text True or False, not as a boolean.
        setField("IsPublic", isPublic ? "True" : "False");
        setField("MessageId", messageId);
    }

    @Override
    public String getType() {
        return "DeleteSystemMessage";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.DELETE_SYSTEM_MESSAGE;
    }
}
