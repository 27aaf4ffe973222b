/*
 * Builds server notify data from the data through the hub's message factory.
 */
package alnovio;

final class ServerNotifyFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createServerNotifyData(data, prefix);
	}

}
