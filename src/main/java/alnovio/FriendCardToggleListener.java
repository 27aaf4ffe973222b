/*
 * On release, toggles the card's info panel: closes it when open, otherwise opens it.
 */
package alnovio;

class FriendCardToggleListener extends ClickHandler {
	final LeagueFriendCard card;

	FriendCardToggleListener(LeagueFriendCard card) {
		this.card = card;
	}

	@Override
	public void onRelease() {
		card.startQueuedActions();
	}

}
