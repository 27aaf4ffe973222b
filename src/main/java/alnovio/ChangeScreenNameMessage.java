/*
 * Asks the server to change the player's screen name, sent as ChangeScreenName under the
 * account-info datatype.
 */
package alnovio;

public class ChangeScreenNameMessage extends BaseProtocolMessage {

    public ChangeScreenNameMessage(String screenName) {
        setField("ScreenName", screenName);
    }

    @Override
    public String getType() {
        return "ChangeScreenName";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.ACCOUNT_INFO;
    }
}
