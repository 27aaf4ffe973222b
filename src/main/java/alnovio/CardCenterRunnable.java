/*
 * Runnable that PlayingCard.setScale schedules as an action, moving the card's origin to its
 * scaled centre.
 */
package alnovio;

/** @see PlayingCard#setScale(float) */
class CardCenterRunnable implements Runnable
{
	final PlayingCard card;
	
	CardCenterRunnable(PlayingCard card)
	{
		this.card = card;
	}
	
	@Override
	public void run()
	{
		card.setOrigin(card.getWidth() / 2, card.getHeight() / 2);
	}
}
