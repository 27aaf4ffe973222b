package alnovio;

/**
 * Given to the fragment along with the screenshot. When the screenshot view is dismissed, it
 * re-enables the top bar's loading button.
 */
class ScreenshotDismissCallback implements ScreenshotDismissListener {
	final TopBarPanel topBar;

	ScreenshotDismissCallback(TopBarPanel topBar) {
		this.topBar = topBar;
	}

	@Override
	public void onDismiss() {
		topBar.loadingPanel.setButtonEnabled(true);
	}
}
