/*
 * Pending action PlayerSeat queues at construction to put its origin at its centre.
 */
package alnovio;

class PlayerSeatPivotAction implements PendingAction
{
	final PlayerSeat seat;
	
	PlayerSeatPivotAction(PlayerSeat playerseat)
	{
		seat = playerseat;
	}
	
	@Override
	public void run()
	{
		seat.setOrigin(seat.getWidth() / 2, seat.getHeight() / 2);
	}
}
