/*
 * Carries the required NewPromotionsCount value, read as a top-level key, and prints it in
 * appendTo under the PROMOTION_NOTIFICATION type.
 */
package alnovio;

/**
 * Carries the number of new promotions.
 */
public class PromotionNotification extends GameMessage {
	
	public int newPromotionsCount;
	
	public PromotionNotification(ProtocolMessage message, String prefix) throws ProtocolParseException {
		newPromotionsCount = message.getInt("NewPromotionsCount", true);
	}

	@Override
	protected MessageType createDatatype() {
		return InfraEventType.PROMOTION_NOTIFICATION;
	}

	@Override
	public void appendTo(StringBuffer sb) {
		super.appendTo(sb);
		sb.append("newPromotionsCount = " + newPromotionsCount);
		sb.append("\n");
		sb.append("----\n");
	}

}
