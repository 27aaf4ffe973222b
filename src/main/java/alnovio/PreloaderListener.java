/*
 * Refreshes the preloader's percent label whenever a progress bar animation finishes; frame
 * updates and starts are ignored.
 */
package alnovio;

class PreloaderListener implements AnimationListener {

	final PreloaderScreen screen;

	PreloaderListener(PreloaderScreen preloaderScreen) {
		this.screen = preloaderScreen;
	}

	@Override
	public void onFrameUpdate(String itemId, float percent) {

	}

	@Override
	public void onAnimationFinished(String itemId) {
		screen.updateProgress();
	}

	@Override
	public void onAnimationStarted(String itemId) {
		
	}
}
