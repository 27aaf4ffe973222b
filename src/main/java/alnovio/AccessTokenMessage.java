/*
 * Builds an UpdateThirdPartyToken protocol message whose fields are the given login method and
 * third-party token.
 */
package alnovio;

public class AccessTokenMessage extends BaseProtocolMessage {

    public AccessTokenMessage(int loginMethod, String token) {
        setField("LoginMethod", loginMethod);
        setField("ThirdPartyToken", token);
    }

    @Override
    public String getType() {
        return "UpdateThirdPartyToken";
    }

    @Override
    public MessageType getDatatype() {
        return null;
    }
}
