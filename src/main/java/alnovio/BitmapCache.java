package alnovio;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Keeps the first bitmap or drawable given under each key and hands it back for later calls;
 * release() recycles the bitmaps.
 */
public class BitmapCache {
	private final HashMap<String, Object> entries = new HashMap<String, Object>();

	public Bitmap getBitmap(String key, Bitmap bitmap) {
		return get(key, bitmap);
	}

	public <T> T getDrawable(String key, T drawable) {
		return get(key, drawable);
	}

	@SuppressWarnings("unchecked")
	private synchronized <T> T get(String key, T value) {
		Object cached = entries.get(key);
		if (cached == null && value != null) {
			entries.put(key, value);
			cached = value;
		}
		return (T) cached;
	}

	public synchronized void clear() {
		entries.clear();
	}

	public synchronized void release() {
		for (Object value : entries.values()) {
			if (value instanceof Bitmap) {
				((Bitmap) value).recycle();
			}
		}
		entries.clear();
	}
}
