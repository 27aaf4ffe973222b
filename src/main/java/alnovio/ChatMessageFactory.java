package alnovio;

/**
 * Fetches the hub per call; parse errors surface as ProtocolException2.
 */
final class ChatMessageFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolException2 {
		return ClientHub.getInstance().getMessages().createChatMessage(data, prefix);
	}

}
