/*
 * One bonus type with its per-step amounts, read from BonusSteps0.Amount, BonusSteps1.Amount and
 * so on under the prefix.
 */
package alnovio;

public class TimedBonusStep extends GameMessage
{

	public int bonusTypeId;
	public long[] stepAmounts;
	
	public TimedBonusStep(ProtocolMessage message, String prefix) throws ProtocolParseException
	{
		this.bonusTypeId = message.getInt(prefix + "BonusTypeId", true);
		int stepCount = message.getInt(prefix + "BonusSteps.~Count", false, 0);
		// A missing, zero or negative ~Count leaves stepAmounts null rather than empty, so code
		// that reads it has to handle null.
		if(stepCount > 0)
		{
			this.stepAmounts = new long[stepCount];
			for(int i=0; i<stepCount; i++)
			{
				String stepPrefix = prefix + "BonusSteps" + i + ".";
				this.stepAmounts[i] = message.getLong(stepPrefix + "Amount", true);
			}
		}
	}

	@Override
	protected MessageType createDatatype()
	{
		return null;
	}

	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);
		sb.append("bonusTypeId = " + this.bonusTypeId);
		sb.append("\n");
		appendLongArray(sb, "Bonus Step", this.stepAmounts);
		sb.append("\n");
		sb.append("----\n");
	}
	
}
