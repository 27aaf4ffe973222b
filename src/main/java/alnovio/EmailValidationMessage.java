/*
 * Describes a request of type EmailValidation that is tagged with the EMAIL_SENT event and always
 * reports itself as connected. It keeps the ServerCommandSender it was constructed with.
 */
package alnovio;

class EmailValidationMessage extends BaseProtocolMessage {
    final ServerCommandSender parent;

    EmailValidationMessage(ServerCommandSender parent) {
        this.parent = parent;
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.EMAIL_SENT;
    }

    @Override
    public String getType() {
        return "EmailValidation";
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
