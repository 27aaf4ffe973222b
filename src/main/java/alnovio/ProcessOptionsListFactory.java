/*
 * Builds the process options list from the data through the hub's message factory.
 */
package alnovio;

final class ProcessOptionsListFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createProcessOptionList(data, prefix);
	}

}
