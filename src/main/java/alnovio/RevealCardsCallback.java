/*
 * Pending step that reveals the panel's card group, with or without animation, when run.
 */
package alnovio;

class RevealCardsCallback implements PendingAction {
	final CommunityCardsPanel owner;
	final boolean animate;

	RevealCardsCallback(CommunityCardsPanel communityCardsPanel, boolean animate) {
		owner = communityCardsPanel;
		this.animate = animate;
	}

	@Override
	public void run() {
		owner.cardsGroup.revealCards(animate);
	}
}
