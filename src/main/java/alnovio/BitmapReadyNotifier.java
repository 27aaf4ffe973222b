/*
 * Posted to the render thread by BitmapHelper.loadBitmapAsync. It wraps the decoded Pixmap in a
 * new Texture and passes it to the callback.
 */
package alnovio;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Pixmap;

final class BitmapReadyNotifier implements Runnable {
	final BitmapLoadCallback callback;
	private final Pixmap pixmap;
	
	BitmapReadyNotifier(BitmapLoadCallback callback, Pixmap pixmap) {
		this.callback = callback;
		this.pixmap = pixmap;
	}

	@Override
	public void run() {
		callback.onLoaded(new Texture(pixmap));
	}
}
