/*
 * Steps the panel's shared maxSpan by 30 degrees, down when the panel holds more than four cards
 * and up otherwise, and places the card at once at that angle.
 */
package alnovio;

class CardShiftAction implements PendingAction {
	final FriendsListPanel panel;
	final LeagueFriendCard card;

	CardShiftAction(FriendsListPanel panel, LeagueFriendCard card) {
		this.panel = panel;
		this.card = card;
	}

	@Override
	public void run() {
		if (panel.cards
				.size() > 4) {
			// The compound assignment changes maxSpan for later cards too: starting at 210,
			// successive cards get 180, 150, 120.
			card.updateEffect(panel.maxSpan
					-= 30.0f);
		} else {
			card.updateEffect(panel.maxSpan
					+= 30.0f);
		}
		panel.positionOnCircle(card.getAngle(), card, false);
	}
}
