/*
 * Refreshes the opening screen's percent label each time a progress bar animation finishes; frame
 * and start events are ignored.
 */
package alnovio;

class OpeningScreenListener implements AnimationListener {

	final OpeningScreen screen;

	OpeningScreenListener(OpeningScreen openingScreen) {
		this.screen = openingScreen;
	}

	@Override
	public void onFrameUpdate(String itemId, float percent) {
	}

	@Override
	public void onAnimationFinished(String itemId) {
		screen.updateLoadingLabel();
	}

	@Override
	public void onAnimationStarted(String itemId) {
	}
}
