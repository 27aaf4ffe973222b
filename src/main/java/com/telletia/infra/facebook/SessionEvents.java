/*
 * Fans each login or logout callback out to every listener of the matching kind. Each notify
 * method loops over a fresh copy of its list, so a listener may add or remove listeners, itself
 * included, during a callback without a ConcurrentModificationException; such changes apply from
 * the next event.
 */
package com.telletia.infra.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes login and logout events of one FBConnect on to the registered listeners, in the order
 * they were added.
 */
public class SessionEvents {

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error, int errorCode);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}

	private final List<AuthListener> authListeners = new ArrayList<AuthListener>();
	private final List<LogoutListener> logoutListeners = new ArrayList<LogoutListener>();

	/**
	 * Duplicates are kept, so a listener added twice is called twice per event.
	 */
	public void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	public void removeAuthListener(AuthListener listener) {
		// Removes only the first matching entry.
		authListeners.remove(listener);
	}

	public void addLogoutListener(LogoutListener listener) {
		logoutListeners.add(listener);
	}

	public void removeLogoutListener(LogoutListener listener) {
		logoutListeners.remove(listener);
	}

	public void onLoginSuccess() {
		for (AuthListener listener : new ArrayList<AuthListener>(authListeners))
			listener.onAuthSucceed();
	}

	public void onLoginError(String error, int errorCode) {
		for (AuthListener listener : new ArrayList<AuthListener>(authListeners))
			listener.onAuthFail(error, errorCode);
	}

	public void onLogoutBegin() {
		for (LogoutListener listener : new ArrayList<LogoutListener>(logoutListeners))
			listener.onLogoutBegin();
	}

	public void onLogoutFinish() {
		for (LogoutListener listener : new ArrayList<LogoutListener>(logoutListeners))
			listener.onLogoutFinish();
	}
}
