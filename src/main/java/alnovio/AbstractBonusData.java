/*
 * Base for bonus messages that read their fields from a ProtocolMessage in the constructor and
 * print them in appendTo. Keys for the bonus settings are built as prefix plus the subclass's
 * getConfigPrefix() plus a dot. Account fields such as balance and rank use the prefix alone.
 */
package alnovio;

public abstract class AbstractBonusData extends GameMessage
{
	public long nextTime;
	public long frequency;
	public long amount;
	public int consecutiveStepsCount;
	public int consecutiveStepId;
	public int mode;
	public int bonusTypeId;
	public int newConversation;
	public int newPromotions;
	public String userImageUrl;
	public long balance;
	public long diamondsBalance;
	public int rank;

	protected abstract String getConfigPrefix();
	
	public AbstractBonusData(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		// getConfigPrefix() runs inside this constructor before any subclass field is set, so it
		// must not depend on subclass instance state. For prefix "Msg." and config prefix "Daily",
		// the next-time key becomes "Msg.Daily.Next".
		String configPrefix = this.getConfigPrefix() + ".";
		nextTime = message.getLong(prefix + configPrefix + "Next", true);
		frequency = message.getLong(prefix + configPrefix + "Frequency", true);
		amount = message.getLong(prefix + configPrefix + "Amount", true);
		consecutiveStepsCount = message.getInt(prefix + configPrefix + "ConsecutiveStepsCount", false);
		consecutiveStepId = message.getInt(prefix + configPrefix + "ConsecutiveStepId", false);
		// When these keys are absent, Mode becomes 0 and BonusTypeId becomes -1. The other
		// optional ints use the two-argument getInt.
		mode = message.getInt(prefix + configPrefix + "Mode", false, 0);
		bonusTypeId = message.getInt(prefix + configPrefix + "BonusTypeId", false, -1);
		newConversation = message.getInt(prefix + "NewConversation", false);
		newPromotions = message.getInt(prefix + "NewPromotions", false);
		userImageUrl = message.getString(prefix + "UserImageUrl", false);
		balance = message.getLong(prefix + "Balance", false);
		diamondsBalance = message.getLong(prefix + "DiamondsBalance", false);
		rank = message.getInt(prefix + "Rank", false);
	}
	
	/**
	 * mode and bonusTypeId are not written here, and the two consecutive-step values are printed
	 * under labels that differ from their field names.
	 */
	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);
		sb.append("next = " + this.nextTime);
		sb.append("\n");
		sb.append("frequency = " + this.frequency);
		sb.append("\n");
		sb.append("amount = " + this.amount);
		sb.append("\n");
		sb.append("consecutiveBonusStepsCount = " + this.consecutiveStepsCount);
		sb.append("\n");
		sb.append("consecutiveBonusCurrentStep = " + this.consecutiveStepId);
		sb.append("\n");
		sb.append("newConversation = " + this.newConversation);
		sb.append("\n");
		sb.append("newPromotions = " + this.newPromotions);
		sb.append("\n");
		sb.append("userImageUrl = " + this.userImageUrl);
		sb.append("\n");
		sb.append("balance = " + this.balance);
		sb.append("\n");
		sb.append("diamondsBalance = " + this.diamondsBalance);
		sb.append("\n");
		sb.append("rank = " + this.rank);
		sb.append("\n");
		sb.append("----\n");
	}
}
