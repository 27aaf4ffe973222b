// Stand-in for the Flurry analytics SDK: sessions, events and errors are reported nowhere.
package com.flurry.android;

import android.content.Context;
import java.util.Map;

public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
	}

	public static void onError(String errorId, String message, String errorClass) {
	}

	public static void setUserId(String userId) {
	}

	public static void setGender(byte gender) {
	}
}
