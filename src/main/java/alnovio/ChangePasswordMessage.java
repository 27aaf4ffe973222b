/*
 * Protocol message of type ChangePassword that puts the new password in its Password field and is
 * classed under ACCOUNT_INFO.
 */
package alnovio;

public class ChangePasswordMessage extends BaseProtocolMessage {

    public ChangePasswordMessage(String password) {
        setField("Password", password);
    }

    @Override
    public String getType() {
        return "ChangePassword";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.ACCOUNT_INFO;
    }
}
