// Stand-in for the old Facebook Android API's DialogError.
package com.facebook.android;

public class DialogError extends Throwable {
	private final int errorCode;

	public DialogError(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
