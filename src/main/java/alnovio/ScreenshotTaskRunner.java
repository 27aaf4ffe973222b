package alnovio;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * Posted by TopBarPanel.showScreenshot. When run, it starts a new decode task on the captured
 * pixmap.
 */
class ScreenshotTaskRunner implements Runnable {
	final TopBarPanel topBar;
	private final Pixmap pixmap;

	ScreenshotTaskRunner(TopBarPanel topBar, Pixmap pixmap) {
		this.topBar = topBar;
		this.pixmap = pixmap;
	}

	@Override
	public void run() {
		topBar.createDecodeTask().execute(pixmap);
	}
}
