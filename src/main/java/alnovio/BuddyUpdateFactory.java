/*
 * Builds a buddy update from the message through the hub's message factory.
 */
package alnovio;

final class BuddyUpdateFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createBuddyUpdate(data, prefix);
	}

}
