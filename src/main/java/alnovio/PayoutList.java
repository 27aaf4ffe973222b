package alnovio;

/**
 * Represents a PayoutList record - represents data pertaining to the result of
 * a game.
 * 
 * 
 */
public class PayoutList extends ListData {
	public PayoutList(ProtocolMessage message, String prefix)
			throws ProtocolParseException {
		// The count sits under prefix + "Payouts.", while each entry uses prefix + "Payouts" + i +
		// ".", e.g. "R.Payouts0.Name".
		super(message, prefix + "Payouts.");

		this.elements = new PayoutRecord[this.count];

		for (int i = 0; i < this.elements.length; i++) {
			this.elements[i] = new PayoutRecord(message, prefix + "Payouts"
					+ i + ".");
		}
	}

	@Override
	public MessageType createDatatype() {
		return GameTypeId.LIST_PAYOUTS;
	}
}
