package com.telletia.infra.facebook;

import java.util.ArrayList;

/**
 * Tells the registered listeners how a Facebook login or logout went.
 */
public class SessionEvents
{
	public interface AuthListener
	{
		public void onAuthSucceed();

		public void onAuthFail(String error, int errorCode);
	}

	public interface LogoutListener
	{
		public void onLogoutBegin();

		public void onLogoutFinish();
	}

	private final ArrayList<AuthListener> authListeners = new ArrayList<AuthListener>();
	private final ArrayList<LogoutListener> logoutListeners = new ArrayList<LogoutListener>();

	public synchronized void addAuthListener(AuthListener listener)
	{
		authListeners.add(listener);
	}

	public synchronized void removeAuthListener(AuthListener listener)
	{
		authListeners.remove(listener);
	}

	public synchronized void addLogoutListener(LogoutListener listener)
	{
		logoutListeners.add(listener);
	}

	public synchronized void removeLogoutListener(LogoutListener listener)
	{
		logoutListeners.remove(listener);
	}

	public void onLoginSuccess()
	{
		for (AuthListener l : new ArrayList<AuthListener>(authListeners))
		{
			l.onAuthSucceed();
		}
	}

	public void onLoginError(String error, int errorCode)
	{
		for (AuthListener l : new ArrayList<AuthListener>(authListeners))
		{
			l.onAuthFail(error, errorCode);
		}
	}

	public void onLogoutBegin()
	{
		for (LogoutListener l : new ArrayList<LogoutListener>(logoutListeners))
		{
			l.onLogoutBegin();
		}
	}

	public void onLogoutFinish()
	{
		for (LogoutListener l : new ArrayList<LogoutListener>(logoutListeners))
		{
			l.onLogoutFinish();
		}
	}
}
