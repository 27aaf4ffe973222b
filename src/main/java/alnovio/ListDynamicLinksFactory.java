/*
 * Builds the dynamic link list from the data through the hub's message factory.
 */
package alnovio;

final class ListDynamicLinksFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createDynamicLinkList(data, prefix);
	}

}
