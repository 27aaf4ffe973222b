/*
 * Pending action queued by PlayingCard.setGlow; running it shows or hides the card's glow image.
 */
package alnovio;

/** @see PlayingCard#setGlow(boolean) */
class CardGlowToggleAction implements PendingAction
{
	final PlayingCard card;
	final boolean bToToggle;
	
	CardGlowToggleAction(PlayingCard card, boolean bShow)
	{
		this.card = card;
		bToToggle = bShow;
	}
	
	@Override
	public void run()
	{
		card.glow.setVisible(bToToggle);
	}
}
