package alnovio;

/**
 * Fetches the hub per call; parse errors propagate as ProtocolException2.
 */
final class DeleteSystemMessageFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolException2 {
		return ClientHub.getInstance().getMessages().createDeleteSystemMessageAction(data, prefix);
	}

}
