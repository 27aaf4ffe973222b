package alnovio;

import com.badlogic.gdx.graphics.Pixmap;

import android.os.AsyncTask;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

/**
 * Turns a captured screen Pixmap into an Android Bitmap in the background and stores it on the
 * TopBarPanel. After the work finishes, it hands the Bitmap to the game fragment to show, with a
 * callback that re-enables the loading button. If there is no Bitmap or no fragment, it re-enables
 * the button directly.
 */
class ScreenshotDecodeTask extends AsyncTask<Pixmap, Void, Void> {
	final TopBarPanel topBar;

	ScreenshotDecodeTask(TopBarPanel topBar) {
		this.topBar = topBar;
	}

	@Override
	protected Void doInBackground(Pixmap... params) {
		return decodeScreenshot(params);
	}

	protected Void decodeScreenshot(Pixmap... params) {
		Pixmap pixmap = params[0];
		// False selects the per-pixel conversion. The pixmap is disposed right after, so it must
		// not be reused.
		topBar.screenshot = BitmapHelper.toBitmap(pixmap, false);
		pixmap.dispose();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		displayResult(result);
	}

	protected void displayResult(Void result) {
		// The screenshot is null when the conversion threw an exception.
		if (topBar.screenshot == null) {
			topBar.loadingPanel.setButtonEnabled(true);
		} else {
			DPGameGdxFragment fragment = GdxActivityHelper.getGameFragment();
			if (fragment == null) {
				topBar.loadingPanel.setButtonEnabled(true);
			} else {
				//display captured bitmap on main screen
				fragment.onBitmapReady(topBar.screenshot,
						topBar.createDismissCallback());
				super.onPostExecute(result);
			}
		}
	}
}
