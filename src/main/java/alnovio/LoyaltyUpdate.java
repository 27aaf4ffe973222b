/*
 * Carries a change in loyalty standing, either parsed from a message or derived from a
 * LoyaltyStatus.
 */
package alnovio;

public class LoyaltyUpdate extends GameMessage 
{
	public int lifetimeAmount;
	public int amountGained;
	public boolean tierChanged;
	public LoyaltyTier tier;

	/**
	 * Treats the status as a fresh tier: tierChanged is true and nothing is gained, and it keeps
	 * the same tier object and lifetime amount.
	 */
	public LoyaltyUpdate(LoyaltyStatus status)
	{
		this.tier = status.tier;
		this.tierChanged = true;
		this.amountGained = 0;
		this.lifetimeAmount = status.lifetimeAmount;
	}
	
	/**
	 * A dot is added after the prefix, so "Loyalty" reads "Loyalty.AmountGained". The tier's
	 * optional fields are mandatory only when tierChanged is true.
	 */
	public LoyaltyUpdate(ProtocolMessage msg, String prefix) throws ProtocolParseException 
	{
		this.lifetimeAmount = msg.getInt(prefix + ".LifetimeAmount",  true);
		this.amountGained = msg.getInt(prefix + ".AmountGained", true);
		this.tierChanged = msg.getBoolean(prefix + ".TierChanged", true);
		this.tier = ClientHub.getInstance().getMessages().createLoyaltyTier(msg, prefix + ".Tier.", this.tierChanged);
	}

	@Override
	public void appendTo(StringBuffer buf) 
	{
		super.appendTo(buf);		
	}
	
	@Override
	public MessageType createDatatype() 
	{
		return InfraEventType.LOYALTY_UPDATE;
	}
}
