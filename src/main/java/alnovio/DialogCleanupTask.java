/*
 * Deferred cleanup run after a dialog stops: hides its background, then releases its loaded
 * images.
 */
package alnovio;

import android.view.View;

final class DialogCleanupTask implements Runnable {
	final GameDialog dialog;

	DialogCleanupTask(GameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.backgroundLayout.setVisibility(View.INVISIBLE);
		dialog.releaseResources();
	}
}
