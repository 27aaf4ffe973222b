/*
 * A cache key that compares by key and ServiceKind when key is non-negative, and by the wrapped
 * Drawable otherwise.
 */
package alnovio;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class CacheKey {

	private int key = -1;
	private ServiceKind type;
	private Activity activity;
	private Drawable drawable;
	
	public CacheKey(Drawable d) {
		this.drawable = d;
	}
	
	public int getKey() {
		return key;
	}
	public ServiceKind getType() {
		return type;
	}
	public Activity getActivity() {
		return activity;
	}
	
	public Drawable getDrawable() {
		return drawable;
	}

	@Override
	public boolean equals(Object o) {
		boolean ans = false;
		if (o != null) {
		CacheKey other = (CacheKey) o;
		// Nothing here changes key from -1, so comparisons use the drawable. A null drawable never
		// compares equal, while hashCode gives such keys 0.
		if (key >= 0) {
			ans = key == other.key && type == other.type;

		} else {
			if (drawable != null)
				ans = drawable.equals(other.drawable);

		}
		}

		return ans;
	}

	@Override
	public int hashCode() {
		if (key >= 0)
			return 31 * key + (type != null ? type.hashCode() : 0);
		return drawable != null ? drawable.hashCode() : 0;
	}

}
