/*
 * Starts a prepared move action on one card when run, so a sequence on the group can start the
 * cards' moves one after another.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Action;

class CardMoveRunnable implements Runnable {
	final CommunityCardsGroup owner;
	final CommunityDialog card;
	final Action action;

	CardMoveRunnable(CommunityCardsGroup dialogCommunityCards, CommunityDialog card, Action action) {
		owner = dialogCommunityCards;
		this.card = card;
		this.action = action;
	}

	@Override
	public void run() {
		this.card.addAction(action);
	}
}
