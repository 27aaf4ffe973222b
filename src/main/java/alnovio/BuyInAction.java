/*
 * Buy-in table action. Seat and amount entries are added only when non-negative, and a rebuy entry
 * is always added, false by default.
 */
package alnovio;

public class BuyInAction extends PokerAction
{
	public BuyInAction(int seatId, long value) {
		this(seatId, value, false);
	}

	public BuyInAction(int seatId, long value, boolean reBuy) {

		if (seatId >= 0)
			addEntry(new SeatIdParam(seatId));

		if (value >= 0)
			addEntry(new AmountParam(value));

		addEntry(new ReBuyParam(reBuy));
	}

	@Override
	public String getType() {
		return TableActionType.BuyIn.toString();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
