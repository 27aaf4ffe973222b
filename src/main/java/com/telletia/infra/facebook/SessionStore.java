/*
 * Stores only the access token, under one key of a private preferences file. restore puts the
 * stored token back into the session, or null when none was saved, and returns whether the session
 * is valid with it. clear wipes the whole file.
 */
package com.telletia.infra.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Keeps the Facebook access token in private preferences between runs.
 */
public class SessionStore {

	private static final String PREFS = "facebook-session";
	private static final String TOKEN = "access_token";

	public static boolean save(Facebook session, Context context) {
		// commit writes synchronously and returns whether the write succeeded.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(TOKEN, session.getAccessToken()).commit();
	}

	public static boolean restore(Facebook session, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		session.setAccessToken(prefs.getString(TOKEN, null));
		return session.isSessionValid();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
