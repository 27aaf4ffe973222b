/*
 * Starts the card's effect; introduceCard runs it in parallel with the shrink so both begin
 * together.
 */
package alnovio;

class CardResetRunnable implements Runnable {
	final FriendsListPanel panel;
	final LeagueFriendCard card;

	CardResetRunnable(FriendsListPanel panel, LeagueFriendCard card) {
		this.panel = panel;
		this.card = card;
	}

	@Override
	public void run() {
		card.startEffect();
	}
}
