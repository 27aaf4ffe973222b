package alnovio;

/**
 * Tells the loyalty drawer to hide at once.
 */
public class LoyaltyInactiveEvent extends GameMessage
{
	@Override
	public MessageType createDatatype()
	{
		return SystemMessageType.SM_LOYALTY_HIDE_GUI_NOW;
	}
}
