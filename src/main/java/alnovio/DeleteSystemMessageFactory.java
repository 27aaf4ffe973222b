package alnovio;

/**
 * Fetches the hub per call; parse errors propagate as ProtocolParseException.
 */
final class DeleteSystemMessageFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createDeleteSystemMessageAction(data, prefix);
	}

}
