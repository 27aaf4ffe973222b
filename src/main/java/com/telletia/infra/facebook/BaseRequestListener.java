package com.telletia.infra.facebook;

/**
 * A Facebook request of a screen: told when it starts, ends and completes.
 */
public abstract class BaseRequestListener
{
	public abstract void onComplete(String response, Object state);

	public abstract void startRequest();

	public abstract void stopRequest();
}
