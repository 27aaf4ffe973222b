/*
 * Runs at the end of the hide slide to clear and dispose the popup.
 */
package alnovio;

class DismissRunnable implements Runnable {
	final BasePopup popup;

	DismissRunnable(final BasePopup outer) {
		popup = outer;
	}

	@Override
	public void run() {
		popup.disposeAndClear();
		popup.dispose();
	}
}
