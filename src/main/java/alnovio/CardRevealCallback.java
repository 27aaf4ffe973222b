/*
 * Pending step queued on a card placed without animation; when run, it starts that card's own
 * queued actions.
 */
package alnovio;

class CardRevealCallback implements PendingAction {
	final CommunityCardsGroup owner;
	final CommunityDialog card;

	CardRevealCallback(CommunityCardsGroup dialogCommunityCards, CommunityDialog card) {
		owner = dialogCommunityCards;
		this.card = card;
	}

	@Override
	public void run() {
		this.card.startQueuedActions();
	}
}
