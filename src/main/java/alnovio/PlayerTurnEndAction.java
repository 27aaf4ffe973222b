/*
 * Pending action queued on the betting panel; only while that panel is collapsed does it refresh
 * all seats and the seat view's actions, and call showCardsSlide unless the seat index is 2.
 */
package alnovio;

/**
 * @see PlayerSeat#setupInfoListener()
 */
class PlayerTurnEndAction implements PendingAction
{
	final PlayerSeat seat;
	
	PlayerTurnEndAction(PlayerSeat playerseat)
	{
		seat = playerseat;
	}
	
	@Override
	public void run()
	{
		if (seat.bettingPanel != null && !seat.bettingPanel.isExpanded())
		{
			StageManager.INSTANCE.getSeatManager().refreshSeats();
			seat.seatView.refreshActions(true);
			if (seat.player.getSeatIndex() != 2)
			{
				seat.showCardsSlide();
			}
		}
	}
}
