/*
 * Builds a SetPlayerAvatar request from a login method and a third-party token, and names
 * ACCOUNT_INFO as its datatype.
 */
package alnovio;

public class ThirdPartyTokenMessage extends BaseProtocolMessage {

    /**
     * The login method is sent under the ImageType key.
     */
    public ThirdPartyTokenMessage(int loginMethod, String token) {
        setField("ImageType", loginMethod);
        setField("ThirdPartyToken", token);
    }

    @Override
    public String getType() {
        return "SetPlayerAvatar";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.ACCOUNT_INFO;
    }
}
