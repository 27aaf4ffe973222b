/*
 * Pairs a tracker with a one-shot new-session flag: markPending sets it, and consumePending
 * returns true once, then clears it.
 */
package alnovio;

import com.google.android.gms.analytics.Tracker;

class TrackerState {

	private boolean pending = false;
	final Tracker tracker;

	public TrackerState(Tracker tracker) {
		this.tracker = tracker;
	}

	public boolean consumePending() {
		boolean res = false;
		if (pending) {
			pending = false;
			res = true;
		}
		return res;
	}

	public void markPending() {
		pending = true;
	}
}
