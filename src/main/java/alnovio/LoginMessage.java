/*
 * Builds a Register message in one of three forms, chosen by constructor: RegisterMethod 2 with no
 * details, 0 with a screen name, password and email, or a given method with a third-party token.
 * The reply is expected as LOGIN_INFO.
 */
package alnovio;

public class LoginMessage extends BaseProtocolMessage {

    public LoginMessage() {
        setField("RegisterMethod", 2);
        // Each constructor calls registerHandlers only after all of its fields are set.
        registerHandlers();
    }

    public LoginMessage(String screenName, String password, String email) {
        setField("RegisterMethod", 0);
        setField("ScreenName", screenName);
        setField("Password", password);
        setField("Email", email);
        registerHandlers();
    }

    public LoginMessage(int loginMethod, String token) {
        // The method number is sent exactly as the caller gives it.
        setField("RegisterMethod", loginMethod);
        setField("ThirdPartyToken", token);
        registerHandlers();
    }

    @Override
    public String getType() {
        return "Register";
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
