package alnovio;

/**
 * Fetches the hub per call; parse errors surface as ProtocolParseException.
 */
final class ChatMessageFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createChatMessage(data, prefix);
	}

}
