package alnovio;

class ScreenshotTaskRunner implements Runnable {
	final TopBarPanel topBar;
	private final ImageData pixmap;

	ScreenshotTaskRunner(TopBarPanel topBar, ImageData pixmap) {
		this.topBar = topBar;
		this.pixmap = pixmap;
	}

	/**
	 * Hands the captured pixmap to a new background decode task.
	 */
	@Override
	public void run() {
		topBar.createDecodeTask().execute(pixmap);
	}
}
