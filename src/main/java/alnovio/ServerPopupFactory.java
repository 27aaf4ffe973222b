package alnovio;

final class ServerPopupFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolException2 {
		// Delegates to the hub's MessageSet, which must exist by then.
		return ClientHub.getInstance().getMessages().createServerPopupInfo(data, prefix);
	}

}
