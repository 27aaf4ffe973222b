/*
 * Reads the player's loyalty standing: lifetime amount, an optional tutorial image URL and the
 * current tier. A non-empty prefix gets a dot appended, so prefix "Loyalty" reads
 * "Loyalty.LifetimeAmount" and "Loyalty.Tier.Id". An empty or null prefix reads the bare keys.
 */
package alnovio;

import android.text.TextUtils;

public class LoyaltyStatus extends GameMessage{

	public int lifetimeAmount;
	public String tutorialImageUrl;
	public LoyaltyTier tier;
	
	public LoyaltyStatus(ProtocolMessage msg, String prefix) throws ProtocolParseException
	{
		String itemPrefix = TextUtils.isEmpty(prefix)?"":prefix+".";
		this.lifetimeAmount = msg.getInt(itemPrefix + "LifetimeAmount", true);
		this.tutorialImageUrl = msg.getString(itemPrefix+"TutorialBackgroundImageUrl", false);
		// Passing true makes the tier read its name, bottom limit and icon with the mandatory flag
		// set.
		this.tier = ClientHub.getInstance().getMessages().createLoyaltyTier(msg, itemPrefix+"Tier.", true);
	}
	
	@Override
	public MessageType createDatatype() 
	{
		return InfraEventType.LOYALTY_STATUS;
	}

	@Override
	public String toString() 
	{
		return super.toString() + " lifetimeAmount:" + lifetimeAmount + " tier:" + tier + " tutorialURL:" + tutorialImageUrl;
	}
}
