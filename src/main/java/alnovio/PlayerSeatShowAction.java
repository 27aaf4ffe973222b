/*
 * Pending action queued on a new cards view for in-hand players; running it plays the cards'
 * intro.
 */
package alnovio;

/**
 * @see PlayerSeat#showCards()
 */
class PlayerSeatShowAction implements PendingAction
{
	final PlayerSeat seat;
	
	PlayerSeatShowAction(PlayerSeat playerseat)
	{
		seat = playerseat;
	}
	
	@Override
	public void run()
	{
		seat.cardsView.playIntro();
	}
}
