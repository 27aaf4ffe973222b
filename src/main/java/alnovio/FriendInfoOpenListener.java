/*
 * Acts only when the open animation finishes, by showing the background, join button and name and
 * by resetting the animation.
 */
package alnovio;

class FriendInfoOpenListener implements AnimationListener {

	final LeagueFriendCard card;

	FriendInfoOpenListener(LeagueFriendCard card) {
		this.card = card;
	}

	@Override
	public void onFrameUpdate(String animationName, float time) {
	}

	@Override
	public void onAnimationStarted(String animationName) {
	}

	@Override
	public void onAnimationFinished(String animationName) {
		card.openButton.setVisible(true);
		card.joinButton.setVisible(true);
		card.nameLabel.setVisible(true);
		// startQueuedActions reads this flag to choose closing over opening on the next tap.
		card.infoOpen = true;
		card.resetAnimation("LeagueMap/Animations/FriendInfo/friendInfoOpenAnimation.atlas");
	}

}
