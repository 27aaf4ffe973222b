/*
 * Builds a friends-invitation message from the data through the hub's message factory.
 */
package alnovio;

final class FriendsInvitationFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createFriendsInvitationAction(data, prefix);
	}

}
