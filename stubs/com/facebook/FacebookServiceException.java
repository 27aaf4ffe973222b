// Stand-in for the Facebook SDK 3.x FacebookServiceException.
package com.facebook;

public class FacebookServiceException extends FacebookException {
	private final FacebookRequestError error;

	public FacebookServiceException(FacebookRequestError error, String message) {
		super(message);
		this.error = error;
	}

	public final FacebookRequestError getRequestError() {
		return error;
	}
}
