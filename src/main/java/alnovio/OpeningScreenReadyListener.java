/*
 * Pending action on the opening progress bar that starts all its animations.
 */
package alnovio;

class OpeningScreenReadyListener implements PendingAction {

	final OpeningScreen screen;

	OpeningScreenReadyListener(OpeningScreen openingScreen) {
		this.screen = openingScreen;
	}

	@Override
	public void run() {
		screen.progressBar.playAll();
	}
}
