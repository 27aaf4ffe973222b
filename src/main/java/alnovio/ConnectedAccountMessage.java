/*
 * Links a third-party login to the account by sending its login method and token as AddThirdParty,
 * under the account-info datatype.
 */
package alnovio;

public class ConnectedAccountMessage extends BaseProtocolMessage {

    public ConnectedAccountMessage(int loginMethod, String token) {
        setField("LoginMethod", loginMethod);
        setField("ThirdPartyToken", token);
    }

    @Override
    public String getType() {
        return "AddThirdParty";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.ACCOUNT_INFO;
    }
}
