package alnovio;

/** Asks the server for the invitation text to send to the given number of friends. */
public class FriendsInvitationRequest extends BaseProtocolMessage {
    public FriendsInvitationRequest(int count) {
        setField("Count", count);
    }

    @Override
    public String getType() {
        return "GetFriendsInvitation";
    }

    @Override
    public MessageType getDatatype() {
        return InfraEventType.FRIENDS_INVITATION;
    }
}
