/*
 * Pending action that PlayerSeat.createBettingPanel queues on the new betting panel; running it
 * calls playAll on the info panel widget.
 */
package alnovio;

/**
 * @see PlayerSeat#createBettingPanel(PlayerStatsData)
 */
class AnimationEndAction implements PendingAction
{
	final PlayerSeat seat;
	final PlayerInfoPanel actionWidget;
	
	AnimationEndAction(PlayerSeat playerseat, PlayerInfoPanel playerinfopanel)
	{
		seat = playerseat;
		actionWidget = playerinfopanel;
	}
	
	@Override
	public void run()
	{
		actionWidget.playAll();
	}
}
