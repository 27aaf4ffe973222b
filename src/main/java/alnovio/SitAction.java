/*
 * Sit table action that always sends the seat id, even when it is negative.
 */
package alnovio;

public class SitAction extends PokerAction
{
	public SitAction(int seatId) {
		addEntry(new SeatIdParam(seatId));
	}

	@Override
	public String getType() {
		return TableActionType.Sit.toString();
	}

	@Override
	public boolean isConnected() {
		return false;
	}
}
