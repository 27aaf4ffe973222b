/*
 * Holds the single amount of a lottery draw, read from sectionKey + "Amount" with the second
 * argument true, and reports the LOTTERY_DRAW message type.
 */
package alnovio;

public class LotteryDrawSettings extends GameMessage
{
	public int amount;

	public LotteryDrawSettings(ProtocolMessage st, String sectionKey) throws ProtocolParseException
	{
		this.amount = st.getInt(sectionKey + "Amount", true);
	}

	@Override
	public void appendTo(StringBuffer stringBuffer)
	{
		super.appendTo(stringBuffer);
		stringBuffer.append("amount = " + amount);
		stringBuffer.append("\n");
		stringBuffer.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameTypeId.LOTTERY_DRAW;
	}
}
