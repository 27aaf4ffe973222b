/*
 * Wraps a Facebook client so that login, logout and graph requests run one at a time. The
 * startProcess flag guards entry: login, logout and request return without doing anything while it
 * is set, and the inner callback classes clear it when their flow ends. Login either validates an
 * existing session with a "me" request, or authorizes first and then validates. Validation stores
 * the user id, informs the forwarded listener, raises a login-success session event and saves the
 * session. Errors go to the forwarded listener when it doesn't require a connection, and otherwise
 * to sessionEvents as login errors.
 */
package com.telletia.infra.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.telletia.infra.utils.MyLog;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FBConnect {

	private AsyncFacebookRunner mAsyncRunner;
	private Facebook mFb;
	private ActivityRequestListener forwardListener;
	public SessionEvents sessionEvents;
	/**
	 * Only the login, validation, logout and request callbacks clear this.
	 */
	private boolean	startProcess;
	private Context	mContext;
	/**
	 * Set from the id field of a validation response, and null until a validation succeeds.
	 */
	private String	fbUid;

	public FBConnect(Facebook fb) {
		mFb = fb;
		mAsyncRunner = new AsyncFacebookRunner(mFb);
		sessionEvents = new SessionEvents();
	}

	public Facebook getFacebook() {
		return mFb;
	}

	public void restore(Context ctx) {
		SessionStore.restore(mFb, ctx);
	}

	/**
	 * Holds the context and listener for the whole flow until reset() clears them. mustAuthorize
	 * forces the authorize step even when the session is valid. The context must be an Activity,
	 * because authorize casts it.
	 */
	public void login(Context currentContext, ActivityRequestListener meRequest, boolean singleSignOn, boolean mustAuthorize, String... permitions) {
		if (!startProcess) {
			startProcess = true;
			mContext = currentContext;
			forwardListener = meRequest;
			MyLog.printLog(this, "login  mFb.isSessionValid()=" + mFb.isSessionValid() + "  hasAccessToken= " + (mFb.getAccessToken() != null));
			if (mFb.isSessionValid() && !mustAuthorize) {
				validationRequest();
			} else {
				authorize(singleSignOn, permitions);
			}
		}

	}

	private void authorize(boolean singleSignOn, String... permitions) {
		MyLog.printLog(this, "authorize  singleSignOn=" + singleSignOn + "  forwardListener=" + forwardListener);
		// Calls stopRequest on the listener before the authorization UI appears; validation later
		// calls startRequest again.
		stopListenerRequest();
		if (mContext != null) {
			if (singleSignOn) {
				// Log in immediately with Single Sign-On if possible
				mFb.authorize((Activity) mContext, permitions, new LoginDialogListener());
			} else {
				// Force the login dialog instead of Single Sign-On
				mFb.authorize((Activity) mContext, permitions, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
			}
		}

	}

	private void validationRequest() {
		// Process the Graph API Me request
		MyLog.printLog(this, "validationRequest  forwardListener=" + forwardListener);
		if (forwardListener != null)
			forwardListener.startRequest();
		AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(mFb);
		asyncRunner.request("me", new ValidationRequestListener());
	}

	public void logout(Context context) {
		if (!startProcess) {
			startProcess = true;
			// LogoutRequestListener clears the guard on success and on each failure alike, and
			// also wipes the stored token.
			mAsyncRunner.logout(context, new LogoutRequestListener(context));
		}

	}

	/**
	 * Success and failure both reach the caller's listener through GraphRequestListener; while the
	 * guard is set, the call is dropped and the listener never hears back.
	 */
	public void request(String graphPath, AsyncFacebookRunner.RequestListener listener) {
		if (!startProcess) {
			startProcess = true;
			mAsyncRunner.request(graphPath, new GraphRequestListener(listener));
		}
	}

	private void deleteFBData() {
		deleteFBData(mContext);
	}

	/**
	 * Always clears the token in memory, but clears the stored session only when a context is
	 * given; deleteFBData() passes mContext, which is null after reset.
	 */
	private void deleteFBData(Context ctx) {
		mFb.setAccessToken(null);
		if (ctx != null)
			SessionStore.clear(ctx);
	}

	/**
	 * Persists the session only while a context is set, so it has to run before reset() nulls
	 * mContext.
	 */
	public void saveFBData() {
		MyLog.printLog(this, "saveFBData mContext = " + mContext);

		if (mContext != null)
			SessionStore.save(mFb, mContext);
	}

	private void stopListenerRequest() {
		if (forwardListener != null)
			forwardListener.stopRequest();
	}

	/**
	 * Ends a login flow: it releases the guard, hides loading, and drops the context and listener.
	 */
	private void reset() {
		startProcess = false;
		stopListenerRequest();
		mContext = null;
		forwardListener = null;
	}

	public String getFbUid() {
		return fbUid;
	}

	private final class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			// The guard drops as soon as validation is sent, before its answer arrives, so another
			// call may start in the meantime; validation still uses forwardListener and mContext
			// until reset clears them.
			validationRequest();
			startProcess = false;
		}

		public void onFacebookError(FacebookError e) {
			if (forwardListener != null && !forwardListener.isMustConnect())
				forwardListener.onRequestError("onFacebookError " + e.getMessage());
			else
				sessionEvents.onLoginError("onFacebookError " + e.getMessage(), e.getErrorCode());
			startProcess = false;
		}

		public void onError(DialogError e) {

			if (forwardListener != null && !forwardListener.isMustConnect())
				forwardListener.onRequestError("onError " + e.getMessage());
			else
				sessionEvents.onLoginError("onError " + e.getMessage(), e.getErrorCode());
			startProcess = false;
			if (e.getErrorCode() == -9)
				sessionEvents.onLogoutBegin();
		}

		public void onCancel() {

			if (forwardListener != null && !forwardListener.isMustConnect())
				forwardListener.onRequestError("Action Canceled");
			else
				sessionEvents.onLoginError("Action Canceled", -1);
			// Cancelling also drops the token and, if the context is still set, the stored
			// session.
			deleteFBData();
			startProcess = false;
		}

		public void onStop() {
			// Reports only while the guard is still set and no session exists, so a flow already
			// closed by another callback reports nothing more.
			if (startProcess && !mFb.isSessionValid()) {
				if (forwardListener != null && !forwardListener.isMustConnect())
					forwardListener.onRequestError("Action stoped with no session created");
				else
					sessionEvents.onLoginError("Action stoped with no session created", -1);
			}
			startProcess = false;
		}
	}

	private class LogoutRequestListener implements AsyncFacebookRunner.RequestListener {
		Context	ctx;

		public LogoutRequestListener(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public void onComplete(String response, Object state) {
			listenerAction();

		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			listenerAction();

		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			listenerAction();

		}

		@Override
		public void onIOException(IOException e, Object state) {
			listenerAction();

		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			listenerAction();
		}

		/**
		 * Every outcome, success or failure, ends the same way: the guard drops, local and stored
		 * session data are wiped, and observers get logout-finish.
		 */
		private void listenerAction() {
			startProcess = false;
			deleteFBData(ctx);
			sessionEvents.onLogoutFinish();
		}
	}

	/**
	 * Releases the guard that request() took as soon as the answer comes, then passes it on.
	 */
	private class GraphRequestListener implements AsyncFacebookRunner.RequestListener {
		private final AsyncFacebookRunner.RequestListener listener;

		public GraphRequestListener(AsyncFacebookRunner.RequestListener listener) {
			this.listener = listener;
		}

		@Override
		public void onComplete(String response, Object state) {
			startProcess = false;
			listener.onComplete(response, state);
		}

		@Override
		public void onIOException(IOException e, Object state) {
			startProcess = false;
			listener.onIOException(e, state);
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			startProcess = false;
			listener.onFileNotFoundException(e, state);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			startProcess = false;
			listener.onMalformedURLException(e, state);
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			startProcess = false;
			listener.onFacebookError(e, state);
		}
	}

	private class ValidationRequestListener implements AsyncFacebookRunner.RequestListener {

		public void onComplete(String response, Object state) {
			JSONObject json;
			try {
				// A response with no id string throws JSONException, which is wrapped as a
				// FacebookError and reported like one.
				json = Util.parseJson(response);
				fbUid = json.getString("id");
				if (forwardListener != null)
					forwardListener.onComplete(response, state);
				sessionEvents.onLoginSuccess();
				saveFBData();
			} catch (FacebookError e) {

				onFacebookError(e, state);

			} catch (JSONException e) {
				onFacebookError(new FacebookError(e.getMessage()), state);

			}
			// After a parse error, onFacebookError has already called reset, so this second call
			// finds no listener and only clears the fields again.
			reset();
		}

		@Override
		public void onIOException(IOException e, Object state) {
			if (forwardListener != null && !forwardListener.isMustConnect())
				forwardListener.onRequestError("Problem validate Facebook account");
			else
				sessionEvents.onLoginError("onIOException Problem validate Facebook account" + e.getMessage(), -1);
			reset();
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			if (forwardListener != null && !forwardListener.isMustConnect())
				forwardListener.onRequestError("Problem validate Facebook account");
			else
				sessionEvents.onLoginError("onFileNotFoundException Problem validate Facebook account" + e.getMessage(), -1);
			reset();

		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			if (forwardListener != null && !forwardListener.isMustConnect())
				forwardListener.onRequestError("Problem validate Facebook account");
			else
				sessionEvents.onLoginError("onMalformedURLException Problem validate Facebook account" + e.getMessage(), -1);
			reset();

		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			if (forwardListener != null && !forwardListener.isMustConnect())
				forwardListener.onRequestError("Problem validate Facebook account");
			else
				sessionEvents.onLoginError("onFacebookError Problem validate Facebook account" + e.getMessage(), e.getErrorCode());
			reset();
		}

	}

	/**
	 * Reports the client's own session check, and ignores the guard, unlike login.
	 */
	public boolean isSessionTokenValid() {
		return	mFb.isSessionValid();
		
	}
}
