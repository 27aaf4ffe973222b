/*
 * Pending action from PlayerSeat.setPlayerAndUpdate: passes the captured player to updatePlayer,
 * reloads the seat view from the seat's current player, then resets the seat.
 */
package alnovio;

/**
 * @see PlayerSeat#setPlayerAndUpdate(Player)
 */
class PlayerSeatUpdateAction implements PendingAction
{
	final Player player;
	final PlayerSeat seat;
	
	PlayerSeatUpdateAction(PlayerSeat playerseat, Player pPlayer)
	{
		seat = playerseat;
		player = pPlayer;
	}
	
	@Override
	public void run()
	{
		seat.updatePlayer(player);
		seat.seatView.setData(seat.player);
		seat.resetSeat();
	}
}
