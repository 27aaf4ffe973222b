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

    /** Asked before a login, as the login requests are: a connection is enough. */
    @Override
    public ConnectionState getState() {
        return ConnectionState.ACTIVE_CONNECTION;
    }
}
