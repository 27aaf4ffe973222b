// Stand-in for the old Facebook Android API: authorize opens a local session whose token is the account given to com.facebook.Settings.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.facebook.Settings;

public class Facebook {
	public static final int FORCE_DIALOG_AUTH = -1;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		authorize(activity, permissions, 0, listener);
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
		// Permissions and activityCode are ignored and no login screen appears; the listener is
		// answered on the main thread instead.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String account = Settings.getAccount();
				if (account == null) {
					listener.onCancel();
					return;
				}
				accessToken = account;
				Bundle values = new Bundle();
				values.putString("access_token", account);
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}
}
