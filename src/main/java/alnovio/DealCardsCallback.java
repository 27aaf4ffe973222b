/*
 * Queued deal step for the card group. If the group holds five cards and the new deal has another
 * count, the board is cleared first. When the counts are equal, the step only unlocks. Otherwise
 * the missing ids are added (or all ids when the group is empty), and the group is placed at its
 * content position and revealed.
 */
package alnovio;

class DealCardsCallback implements PendingAction {
	final CommunityCardsGroup owner;
	final int[] cardIds;
	final boolean animate;

	DealCardsCallback(CommunityCardsGroup dialogCommunityCards, int[] cardIds, boolean animate) {
		owner = dialogCommunityCards;
		this.cardIds = cardIds;
		this.animate = animate;
	}

	@Override
	public void run() {
		if (owner.cards.size() == 5 && cardIds.length != 5) {
			owner.startQueuedActions();
		}

		if (owner.cards.size() == cardIds.length) {
			StageManager.INSTANCE.getHoldemController().unlock("CommunityCards");
		} else {
			if (cardIds != null && owner.cards.size() > 0) {
				owner.addMissingCards(cardIds);
			} else {
				for (int id : cardIds) {
					owner.addCard(id);
				}
			}

			owner.setPosition(owner.getContentX(), owner.getContentY());
			owner.revealCards(animate);
		}
	}
}
