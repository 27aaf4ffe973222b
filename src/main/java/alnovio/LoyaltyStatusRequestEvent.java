package alnovio;

/**
 * Posted when the loyalty state is out of step with the server; no handler is registered for
 * it, so the next LoyaltyStatus from the server brings the state back.
 */
public class LoyaltyStatusRequestEvent extends GameMessage
{
	@Override
	public MessageType createDatatype()
	{
		return null;
	}
}
