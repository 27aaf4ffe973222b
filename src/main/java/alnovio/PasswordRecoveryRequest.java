package alnovio;

public class PasswordRecoveryRequest extends BaseProtocolMessage {
    public PasswordRecoveryRequest(String email) {
        setField("Email", email);
    }

    @Override
    public String getType() {
        return "PasswordRecovery";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.PASSWORD_RECOVERY;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
