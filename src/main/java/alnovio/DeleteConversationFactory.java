/*
 * Builds a delete-conversation message from the data through the hub's message factory.
 */
package alnovio;

final class DeleteConversationFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createDeleteConversationAction(data, prefix);
	}

}
