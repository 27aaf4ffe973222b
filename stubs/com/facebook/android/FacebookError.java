// Stand-in for the old Facebook Android API's FacebookError.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	private int errorCode;

	public FacebookError(String message) {
		super(message);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
