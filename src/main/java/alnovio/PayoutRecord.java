/*
 * Reads one payout entry from a protocol message, building every key as prefix + field name
 * (PayoutList passes prefixes such as "Payouts0."); appendTo then prints each field on its own
 * line. Name, Action and Amount are required; Message and AmountDescription fall back to "", and
 * Multiplier falls back to 0.
 */
package alnovio;

import java.math.BigDecimal;

/**
 * Represents a payout record - include the possible outcome of a game along
 * with its winnings.
 * 
 * 
 */
public class PayoutRecord extends GameMessage {
	public BetName name;
	public PayoutAction action;
	public String message;
	public long amount;
	public String amountDescription;
	public float multiplier;

	public PayoutRecord(ProtocolMessage message, String prefix)
			throws ProtocolParseException {
		// BetName.fromLabel returns null for any label outside its four, so name can be null; the
		// same holds for action with PayoutAction.
		this.name = BetName.fromLabel(message
				.getString(prefix + "Name", true));
		this.action = PayoutAction.fromLabel(message.getString(prefix
				+ "Action", true));
		// Inside this constructor, message is the ProtocolMessage parameter; the field is reached
		// as this.message.
		this.message = message.getStringOrDefault(prefix + "Message", false,
				"");
		// Read as a decimal and truncated toward zero, so 12.75 becomes 12.
		this.amount = readAmount(message, prefix + "Amount");
		this.amountDescription = message.getStringOrDefault(prefix
				+ "AmountDescription", false, "");
		this.multiplier = message.getFloat(prefix + "Multiplier", false, 0f);
	}

	/**
	 * Trims the text before BigDecimal parses it, so " 250 " gives 250. Text that BigDecimal
	 * rejects is read again through getFloat and cast to long, which also drops any fraction.
	 */
	private static long readAmount(ProtocolMessage message, String key)
			throws ProtocolParseException {
		String text = message.getString(key, true);
		try {
			return new BigDecimal(text.trim()).longValue();
		} catch (NumberFormatException e) {
			return (long) message.getFloat(key, true);
		}
	}

	@Override
	public void appendTo(StringBuffer buffer) {
		super.appendTo(buffer);
		buffer.append("name = " + name);
		buffer.append("\n");
		buffer.append("action = " + action);
		buffer.append("\n");
		buffer.append("message = " + message);
		buffer.append("\n");
		buffer.append("amount = " + amount);
		buffer.append("\n");
		buffer.append("amountDescription = " + amountDescription);
		buffer.append("\n");
		buffer.append("multiplier = " + multiplier);
		buffer.append("\n");
	}

	@Override
	protected MessageType createDatatype() {
		return null;
	}
}
