/*
 * Single-instance state whose enabled flag starts false and is only cleared, by release;
 * onActivity does nothing.
 */
package alnovio;

import android.app.Activity;

public enum ForegroundState implements Releasable {
	INSTANCE;
	private boolean enabled;
	public void onActivity(Activity activity, boolean created) {

	}
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void release() {
		enabled = false;
	}
}
