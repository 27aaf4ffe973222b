// Stand-in for Google Play services' GoogleApiClient: connects locally as the account -Dstandin.google.account (default "google-player") and keeps its achievements and scores in memory.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, failedListener);
		}
	}

	/**
	 * Keyed by account, shared by every client in the process and lost when the process ends; Play
	 * Games keeps achievements and scores on its servers.
	 */
	private static final Map<String, Set<String>> ACHIEVEMENTS = new HashMap<String, Set<String>>();
	private static final Map<String, Map<String, Long>> SCORES = new HashMap<String, Map<String, Long>>();
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private String account;
	private boolean connecting;

	GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		if (connecting || account != null)
			return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!connecting)
					return;
				connecting = false;
				account = System.getProperty("standin.google.account", "google-player");
				if (account.length() == 0) {
					account = null;
					// This failure carries no resolution, so the sign-in that Play services would
					// offer cannot be started.
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				} else {
					callbacks.onConnected(null);
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		account = null;
	}

	public boolean isConnected() {
		return account != null;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public String getAccount() {
		if (account == null)
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return account;
	}

	public synchronized Set<String> getAchievements() {
		Set<String> set = ACHIEVEMENTS.get(getAccount());
		if (set == null)
			ACHIEVEMENTS.put(account, set = new LinkedHashSet<String>());
		return set;
	}

	public synchronized Map<String, Long> getScores() {
		Map<String, Long> map = SCORES.get(getAccount());
		if (map == null)
			SCORES.put(account, map = new HashMap<String, Long>());
		return map;
	}
}
