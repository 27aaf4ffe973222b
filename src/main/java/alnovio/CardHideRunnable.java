/*
 * Runnable run midway through PlayingCard.animateDeal, while the card is squeezed to zero width,
 * attaching index and face.
 */
package alnovio;

/**
 * @see PlayingCard#animateDeal()
 */
class CardHideRunnable implements Runnable
{
	final PlayingCard card;
	
	CardHideRunnable(PlayingCard card)
	{
		this.card = card;
	}
	
	@Override
	public void run()
	{
		card.addChild(card.cornerIndex);
		card.addChild(card.face);
	}
}
