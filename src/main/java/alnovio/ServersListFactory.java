package alnovio;

/**
 * Delegates to the hub's MessageSet; parse errors surface as ProtocolParseException.
 */
final class ServersListFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createServerList(data, prefix);
	}

}
