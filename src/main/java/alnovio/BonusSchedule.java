/*
 * Reads one bonus schedule from a protocol message, where every key is the given bonus key plus a
 * fixed suffix, and prints the four values in appendTo, each labelled with that same key.
 */
package alnovio;

public class BonusSchedule extends GameMessage
{
	private String prefix;
	public long next;
	public int bonus;
	public int frequency;
	public int port;

	public BonusSchedule(ProtocolMessage p, String bonusKey) throws ProtocolParseException
	{
		prefix = bonusKey;
		// With bonusKey "Daily" the keys read are "DailyNext", "DailyBonus", "DailyFrequency" and
		// "DailyPort".
		next = p.getLong(bonusKey + "Next", true);
		bonus = p.getInt(bonusKey + "Bonus", true);
		frequency = p.getInt(bonusKey + "Frequency", true);
		// Only port gets a fallback value, -1.
		port = p.getInt(bonusKey + "Port", false, -1);
	}

	@Override
	protected MessageType createDatatype()
	{
		return null;
	}

	@Override
	public void appendTo(StringBuffer stringBuffer)
	{
		super.appendTo(stringBuffer);
		stringBuffer.append(prefix + "Next = " + next);
		stringBuffer.append("\n");
		stringBuffer.append(prefix + "Bonus = " + bonus);
		stringBuffer.append("\n");
		stringBuffer.append(prefix + "Frequency = " + frequency);
		stringBuffer.append("\n");
		stringBuffer.append(prefix + "Port = " + port);
		stringBuffer.append("----\n");
	}
}
