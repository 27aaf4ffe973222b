/*
 * Runs after a card's move to its slot and gives the card its completion callback; the full-board
 * reveal passes null.
 */
package alnovio;

class CardAnimationRunnable implements Runnable {
	final CommunityCardsGroup owner;
	final CommunityDialog card;
	final CompletionCallback action;

	CardAnimationRunnable(CommunityCardsGroup dialogCommunityCards, CommunityDialog card,
			CompletionCallback action) {
		owner = dialogCommunityCards;
		this.card = card;
		this.action = action;
	}

	@Override
	public void run() {
		this.card.setCallback(action);
	}
}
