/*
 * Advances a card 30 degrees along the circle with a staggered animated move, for example from 60
 * to 90, and reports the page once the panel's last card moves.
 */
package alnovio;

class CardMoveAction implements PendingAction {

	final FriendsListPanel panel;

	final LeagueFriendCard card;

	CardMoveAction(FriendsListPanel panel, LeagueFriendCard card) {
		this.panel = panel;
		this.card = card;
	}

	@Override
	public void run() {
		float angle = card.getAngle()
				+ 30.0f;
		panel.positionOnCircle(angle, card, true);
		card.updateEffect(angle);
		if (panel.lastCard != null
				&& card.equals(panel.lastCard)) {
			panel.reportPage();
		}
	}
}
