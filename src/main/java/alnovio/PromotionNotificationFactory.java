/*
 * Builds a promotion notification from the data through the hub's message factory.
 */
package alnovio;

final class PromotionNotificationFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createPromotionNotification(data, prefix);
	}

}
