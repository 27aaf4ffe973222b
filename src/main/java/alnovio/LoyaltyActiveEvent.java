package alnovio;

/**
 * Tells the loyalty drawer to show itself once its page at url is loaded.
 */
public class LoyaltyActiveEvent extends GameMessage
{
	public final LoyaltyState loyaltyState;
	public final String url;

	public LoyaltyActiveEvent(LoyaltyState loyaltyState, String url)
	{
		this.loyaltyState = loyaltyState;
		this.url = url;
	}

	@Override
	public MessageType createDatatype()
	{
		return SystemMessageType.SM_LOYALTY_SHOW_GUI_WHEN_READY;
	}
}
