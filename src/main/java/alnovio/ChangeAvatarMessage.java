/*
 * Protocol message of type SetPlayerAvatar that puts the new avatar id in its AvatarId field and
 * is classed under ACCOUNT_INFO.
 */
package alnovio;

public class ChangeAvatarMessage extends BaseProtocolMessage {

    public ChangeAvatarMessage(int avatarId) {
        setField("AvatarId", avatarId);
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
