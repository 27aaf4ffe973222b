package alnovio;

/**
 * Fetches the hub per call; any parse error propagates as ProtocolException2.
 */
final class PlayerInfoFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolException2 {
		return ClientHub.getInstance().getMessages().createBuddyListGroup(data, prefix);
	}

}
