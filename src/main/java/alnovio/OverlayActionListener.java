/*
 * Click handler for the top bar's overlay button. Taps do nothing; on release the overlay starts
 * its queued actions.
 */
package alnovio;

class OverlayActionListener extends ClickHandler {
	final TopBarPanel topBar;

	OverlayActionListener(TopBarPanel topBar) {
		this.topBar = topBar;
	}

	@Override
	public void onTap() {
	}

	@Override
	public void onRelease() {
		topBar.overlay.startQueuedActions();
	}
}
