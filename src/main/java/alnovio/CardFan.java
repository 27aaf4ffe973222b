/*
 * Group that shows a row of INFO-scale cards built from card ids. Each setup check clears the
 * group and creates new cards, each shifted right by a third of a scaled card width per position
 * and given a queued CardRevealAction. setupContent then adds the cards as children. Width and
 * height come from the unscaled card_glow region.
 */
package alnovio;

public class CardFan extends AnimatedGroup
{
	private PlayingCard[] cards;
	private int[] cardIds;
	
	public CardFan(int[] ids)
	{
		cardIds = ids;
	}
	
	private void runDeferredActions()
	{
		// Clearing first keeps repeated setup checks from stacking old cards under the new ones.
		clear();
		createCards();
	}
	
	private void createCards()
	{
		cards = new PlayingCard[cardIds.length];
		for (int ii = 0; ii < cardIds.length; ii++)
		{
			cards[ii] = new PlayingCard(cardIds[ii], CardCategory.INFO);
			PlayingCard c = cards[ii];
			// each card overlaps the previous one by two thirds
			if (ii != 0)
			{
				// The width here is already scaled; three cards of scaled width w sit at x 0, w/3
				// and 2w/3.
				c.setX(c.getWidth() * ii / 3);
			}
			hookCard(cards[ii]);
		}
	}
	
	private void hookCard(PlayingCard card)
	{
		card.queueAction(new CardRevealAction(this, card));
	}
	
	private void createEventHandler()
	{
		for (int ii = 0; ii < cards.length; ii++)
		{
			addChild(cards[ii]);
		}
	}
	
	@Override
	public float getWidth()
	{
		// Half an unscaled card per card plus one more half; three cards give two card_glow
		// widths.
		return getCardWidth() / 2 * (cards.length + 1);
	}
	
	@Override
	public float getHeight()
	{
		return startQueuedActions();
	}
	
	public float startQueuedActions()
	{
		return (BitmapHelper.getRegion("Cards/cards.atlas", "card_glow")).height;
	}
	
	public float getCardWidth()
	{
		return (BitmapHelper.getRegion("Cards/cards.atlas", "card_glow")).width;
	}
	
	@Override
	public boolean isSetupNeeded()
	{
		runDeferredActions();
		return true;
	}
	
	@Override
	public void setupContent()
	{
		createEventHandler();
	}
	
	@Override
	public float getContentX()
	{
		return getX();
	}
	
	@Override
	public float getContentY()
	{
		return getY();
	}
}
