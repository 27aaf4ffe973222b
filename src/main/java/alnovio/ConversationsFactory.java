/*
 * Builds the conversation list from the data through the hub's message factory.
 */
package alnovio;

final class ConversationsFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createConversationList(data, prefix);
	}

}
