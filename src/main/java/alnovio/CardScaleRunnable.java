/*
 * Runnable closing PlayingCard.animatePop that recentres the origin on the card's new scaled size.
 */
package alnovio;

/** @see PlayingCard#animatePop(float, float) */
class CardScaleRunnable implements Runnable
{
	final PlayingCard card;
	
	CardScaleRunnable(PlayingCard card)
	{
		this.card = card;
	}
	
	@Override
	public void run()
	{
		card.setOrigin(card.getWidth() / 2, card.getHeight() / 2);
	}
}
