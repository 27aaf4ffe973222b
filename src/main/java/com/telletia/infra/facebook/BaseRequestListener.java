package com.telletia.infra.facebook;

/**
 * A Facebook request that shows its progress: FBConnect starts and stops it around the request
 * and hands it the response.
 */
public abstract class BaseRequestListener {

	public abstract void onComplete(String response, Object state);

	public abstract void startRequest();

	public abstract void stopRequest();
}
