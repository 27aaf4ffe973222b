/*
 * Handles the card's close animation: when it starts, the info panel's contents are hidden and the
 * card is marked closed; when it ends, the animation is reset.
 */
package alnovio;

class FriendInfoCloseListener implements AnimationListener {
	final LeagueFriendCard card;

	FriendInfoCloseListener(LeagueFriendCard card) {
		this.card = card;
	}

	@Override
	public void onFrameUpdate(String animationName, float time) {
	}

	@Override
	public void onAnimationStarted(String animationName) {
		// Hiding at the start keeps the buttons and name from showing while the panel slides back.
		card.runDeferredActions();
	}

	@Override
	public void onAnimationFinished(String animationName) {
		card.resetAnimation("LeagueMap/Animations/FriendInfo/friendInfoCloseAnimation.atlas");
	}
}
