/*
 * Pending action CardFan queues on each card; running it replaces the card's back with its face.
 */
package alnovio;

/** @see CardFan#hookCard(PlayingCard) */
class CardRevealAction implements PendingAction
{
	final PlayingCard card;
	final CardFan fan;
	
	CardRevealAction(CardFan fan, PlayingCard card)
	{
		this.fan = fan;
		this.card = card;
	}
	
	@Override
	public void run()
	{
		card.revealFace();
	}
}
