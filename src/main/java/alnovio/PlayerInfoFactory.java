package alnovio;

/**
 * Fetches the hub per call; any parse error propagates as ProtocolParseException.
 */
final class PlayerInfoFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createBuddyListGroup(data, prefix);
	}

}
