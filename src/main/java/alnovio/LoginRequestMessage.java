/*
 * Builds a Login message. All three constructors reach the seven-argument one, where loginMethod
 * decides whether a name and password or a third-party token and user id are sent.
 */
package alnovio;

public class LoginRequestMessage extends BaseProtocolMessage {

    public LoginRequestMessage(int loginCode, String loginName, String password, int loginSource, boolean initLogin) {
        // Method 0 with no token: loginName and password go out as LoginName and Password.
        this(loginCode, loginSource, initLogin, null, 0, loginName, password);
    }

    public LoginRequestMessage(int loginCode, int loginSource, boolean initLogin, String accountId, String signature) {
        // Method 2 with a null token, name and password, so ThirdPartyToken and ThirdPartyUserId
        // are set from nulls. AccountId and Signature are added afterwards.
        this(loginCode, loginSource, initLogin, null, 2, null, null);
        setField("AccountId", accountId);
        setField("Signature", signature);
    }

    public LoginRequestMessage(int loginCode, int loginSource, boolean initLogin, String token, int loginMethod, String loginName, String password) {
        setField("LoginMethod", loginMethod);
        setField("LoginCode", loginCode);
        setField("LoginSource", loginSource);
        // initLogin is sent as the text "True" or "False".
        setField("InitLogin", initLogin ? "True" : "False");
        if (loginMethod == 0) {
            setField("LoginName", loginName);
            setField("Password", password);
        } else {
            // When the token is null, loginName stands in for it, and password goes out as
            // ThirdPartyUserId. For example, method 3 with a null token, "abc" and "42" sends
            // ThirdPartyToken "abc" and ThirdPartyUserId "42".
            setField("ThirdPartyToken", token != null ? token : loginName);
            setField("ThirdPartyUserId", password);
        }
        registerHandlers();
    }

    @Override
    public String getType() {
        return "Login";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.LOGIN_INFO;
    }

    @Override
    public ConnectionState getState() {
        return ConnectionState.ACTIVE_CONNECTION;
    }
}
