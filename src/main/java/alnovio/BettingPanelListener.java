package alnovio;

/**
 * @see PlayerSeat#createBettingPanel(PlayerStatsData)
 */
class BettingPanelListener implements AnimationListener
{
	final PlayerSeat seat;
	final PlayerInfoPanel actionWidget;
	
	BettingPanelListener(PlayerSeat playerseat, PlayerInfoPanel playerinfopanel)
	{
		seat = playerseat;
		actionWidget = playerinfopanel;
	}
	
	@Override
	public void onFrameUpdate(String s, float f) {}
	
	@Override
	public void onAnimationStarted(String s) {}
	
	@Override
	public void onAnimationFinished(String s)
	{
		// The hidden panel becomes visible only when the widget's animation ends; the widget is
		// then reset and taken off the seat.
		seat.bettingPanel.setVisible(true);
		actionWidget.resetAnimations();
		actionWidget.remove();
	}
}
