/*
 * Single-instance holder of a feature bit mask and a listener. In this code flags stays 0 and
 * enabled is never set, so hasFlag and isActive return false and the lifecycle hooks do nothing.
 */
package alnovio;

import android.app.Activity;

public enum FeatureFlags implements Releasable {

	INSTANCE;
	private final static String tag = FeatureFlags.class.getSimpleName();
	private int flags = 0;
	public FeatureListener listener;
	private boolean enabled;

	public void onActivity(Activity activity, int lifecycleState) {
	}

	public final void onResume() {
	}

	public boolean isActive() {
		return hasFlag(1) && enabled;
	}

	public static boolean isEnabledInBuild() {
		return false;
	}

	public boolean hasFlag(int flag) {
		return (flags & flag) > 0;
	}

	@Override
	public void release() {
	}

	public void setListener(FeatureListener l) {
		listener = l;
	}
}
