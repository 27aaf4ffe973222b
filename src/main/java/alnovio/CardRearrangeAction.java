/*
 * Parks a card at the 60 degree point of the circle, placed at once and hidden behind its
 * siblings, and stores 60 as its angle.
 */
package alnovio;

class CardRearrangeAction implements PendingAction {

	final FriendsListPanel panel;

	final LeagueFriendCard card;

	CardRearrangeAction(FriendsListPanel panel, LeagueFriendCard card) {
		this.panel = panel;
		this.card = card;
	}

	@Override
	public void run() {
		panel.positionOnCircle(60,
				card, false);
		card.setVisible(false);
		card.toBack();
		card.updateEffect(60);
	}
}
