// Stand-in for Google Analytics for Android v4 (Tracker): each hit, with the tracker's fields, goes to the log.
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final GoogleAnalytics analytics;
	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		fields.put("&tid", trackingId);
	}

	public void setSessionTimeout(long seconds) {
		fields.put("&sto", Long.toString(seconds));
	}

	public void setSampleRate(double percent) {
		fields.put("&sf", Double.toString(percent));
	}

	public void setScreenName(String screenName) {
		fields.put("&cd", screenName);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		Log.i("GAv4", (analytics.dryRun ? "dry run " : "") + all);
	}
}
