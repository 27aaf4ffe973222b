package alnovio;

/**
 * Delegates to the hub's MessageSet; parse errors surface as ProtocolException2.
 */
final class ServersListFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolException2 {
		return ClientHub.getInstance().getMessages().createServerList(data, prefix);
	}

}
