/*
 * Builds an UpgradeAccount request in one of two forms: email, screen name and password, or a
 * third-party token.
 */
package alnovio;

public class UpgradeMessage extends BaseProtocolMessage {

    /**
     * Both constructors send LoginMethod; only the fields of the chosen form are set.
     */
    public UpgradeMessage(int loginMethod, String email, String screenName, String password) {
        setField("LoginMethod", loginMethod);
        setField("Email", email);
        setField("ScreenName", screenName);
        setField("Password", password);
    }

    public UpgradeMessage(int loginMethod, String token) {
        setField("LoginMethod", loginMethod);
        setField("ThirdPartyToken", token);
    }

    @Override
    public String getType() {
        return "UpgradeAccount";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.ACCOUNT_INFO;
    }

    /**
     * Requires an active connection, unlike requests that keep the default state.
     */
    @Override
    public ConnectionState getState() {
        return ConnectionState.ACTIVE_CONNECTION;
    }
}
