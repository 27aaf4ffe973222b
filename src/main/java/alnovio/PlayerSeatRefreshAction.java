/*
 * Pending action queued by PlayerSeat.applyResult that loads the seat's updated player into its
 * seat view.
 */
package alnovio;

/**
 * @see PlayerSeat#applyResult(PlayerAction)
 */
class PlayerSeatRefreshAction implements PendingAction
{
	final PlayerSeat seat;
	
	PlayerSeatRefreshAction(PlayerSeat playerseat)
	{
		seat = playerseat;
	}
	
	@Override
	public void run()
	{
		seat.seatView.setData(seat.player);
	}
}
