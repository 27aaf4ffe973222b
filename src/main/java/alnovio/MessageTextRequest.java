/*
 * Sends the text as the Email field of an EmailValidation request. Its datatype is EMAIL_SENT, and
 * isConnected is overridden to answer true.
 */
package alnovio;

public class MessageTextRequest extends BaseProtocolMessage {
    public MessageTextRequest(String text) {
        setField("Email", text);
    }

    @Override
    public String getType() {
        return "EmailValidation";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.EMAIL_SENT;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
