/*
 * Reads one required long, prefix + "LastBetAmount", appends it as a "lastBetAmount = n" line
 * after the base text, and reports BET_UPDATE as its datatype.
 */
package alnovio;

public class LastBetRecord extends GameMessage {
	public long lastBetAmount;
	
	public LastBetRecord(ProtocolMessage message, String prefix)
			throws ProtocolParseException {
		this.lastBetAmount = message.getLong(prefix + "LastBetAmount", true);
	}

	@Override
	public void appendTo(StringBuffer buffer) {
		super.appendTo(buffer);
		buffer.append("lastBetAmount = " + lastBetAmount);
		buffer.append("\n");
	}

	@Override
	protected MessageType createDatatype() {
		return GameActionType.BET_UPDATE;
	}
}
