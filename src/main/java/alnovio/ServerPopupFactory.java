/*
 * Builds server popup info from the data through the hub's message factory.
 */
package alnovio;

final class ServerPopupFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createServerPopupInfo(data, prefix);
	}

}
