/*
 * Final step of a card's introduce sequence, run after its 0.2 second shrink to zero: restores
 * scale, parks the card, and unlocks the more button.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class CardFadeInRunnable implements Runnable {

	final FriendsListPanel panel;
	final LeagueFriendCard card;

	CardFadeInRunnable(FriendsListPanel panel, LeagueFriendCard card) {
		this.panel = panel;
		this.card = card;
	}

	@Override
	public void run() {
		card.setScale(1);
		panel.arrangeCard(card);
		panel.moreButton
				.setTouchable(Touchable.enabled);
	}
}
