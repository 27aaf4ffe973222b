/*
 * Builds a create-promotion message from the data through the hub's message factory.
 */
package alnovio;

final class CreatePromotionFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createCreatePromotionAction(data, prefix);
	}

}
