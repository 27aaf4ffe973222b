// Stand-in for the Appjolt SDK: keeps the user segments in the app's preferences and shows nothing.
package com.appjolt.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashSet;
import java.util.Set;

public final class Appjolt {
	private static final String PREFS = "appjolt";

	private Appjolt() {
	}

	public static void init(Application app) {
		prefs(app);
	}

	public static void addUserSegment(Context ctx, String segment) {
		Set<String> segments = new HashSet<String>(prefs(ctx).getStringSet("segments", new HashSet<String>()));
		segments.add(segment);
		prefs(ctx).edit().putStringSet("segments", segments).apply();
	}

	public static void clearUserSegment(Context ctx) {
		prefs(ctx).edit().remove("segments").apply();
	}

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
