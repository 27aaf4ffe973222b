package alnovio;

import com.badlogic.gdx.graphics.Texture;

final class BitmapReadyNotifier implements Runnable {
	final BitmapLoadCallback callback;
	private final ImageData pixmap;
	
	BitmapReadyNotifier(BitmapLoadCallback callback, ImageData pixmap) {
		this.callback = callback;
		this.pixmap = pixmap;
	}

	/**
	 * Posted via Gdx.app.postRunnable, so onLoaded runs on the render thread.
	 */
	@Override
	public void run() {
		callback.onLoaded(new Texture(pixmap));
	}
}
