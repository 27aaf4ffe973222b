// Stand-in for the Facebook SDK 3.x Session: opens locally, its access token is the account name given to Settings, and permissions asked for are granted.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class Builder {
		private String applicationId;

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId);
		}
	}

	public static class OpenRequest {
		List<String> permissions = new ArrayList<String>();
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = new ArrayList<String>(permissions);
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest extends OpenRequest {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			super(activity);
			setPermissions(permissions);
		}

		@Override
		public NewPermissionsRequest setCallback(StatusCallback callback) {
			super.setCallback(callback);
			return this;
		}
	}

	static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static Session active;
	private final String applicationId;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private List<String> permissions = Collections.emptyList();

	Session(String applicationId) {
		this.applicationId = applicationId != null ? applicationId : Settings.getApplicationId();
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	/**
	 * allowLoginUI and the activity are ignored: a new session is always made active and opened,
	 * whereas the SDK opens without a login screen only from a cached token and otherwise returns
	 * null.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(null);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public final void openForRead(OpenRequest request) {
		if (state != SessionState.CREATED)
			throw new UnsupportedOperationException("Session: an attempt was made to open a session that is not in the created state");
		if (request.callback != null)
			addCallback(request.callback);
		permissions = request.permissions;
		setState(SessionState.OPENING, null);
		MAIN.post(new Runnable() {
			public void run() {
				// No login screen is shown: the token is the account set in Settings, and with
				// none the open fails as if the user cancelled.
				String account = Settings.getAccount();
				if (account == null) {
					setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("No account given"));
				} else {
					accessToken = account;
					setState(SessionState.OPENED, null);
				}
			}
		});
	}

	public final void requestNewReadPermissions(NewPermissionsRequest request) {
		requestNewPermissions(request);
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
		requestNewPermissions(request);
	}

	private void requestNewPermissions(final NewPermissionsRequest request) {
		if (!isOpened())
			throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not currently open.");
		if (request.callback != null)
			addCallback(request.callback);
		// Every permission asked for is granted without a prompt; duplicates are skipped and order
		// kept, e.g. [a] plus [a, b] gives [a, b].
		MAIN.post(new Runnable() {
			public void run() {
				List<String> granted = new ArrayList<String>(permissions);
				for (String permission : request.permissions)
					if (!granted.contains(permission))
						granted.add(permission);
				permissions = granted;
				setState(SessionState.OPENED_TOKEN_UPDATED, null);
			}
		});
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
			callback.call(this, newState, exception);
	}

	public final void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public final void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public final void close() {
		if (!isClosed())
			setState(SessionState.CLOSED, null);
	}

	public final void closeAndClearTokenInformation() {
		accessToken = null;
		permissions = Collections.emptyList();
		close();
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final String getApplicationId() {
		return applicationId;
	}

	public final List<String> getPermissions() {
		return permissions;
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public final boolean isPermissionGranted(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", token:" + accessToken + ", appId:" + applicationId + "}";
	}
}
