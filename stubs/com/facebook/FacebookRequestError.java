// Stand-in for the Facebook SDK 3.x FacebookRequestError.
package com.facebook;

public final class FacebookRequestError {
	public enum Category {
		AUTHENTICATION_RETRY, AUTHENTICATION_REOPEN_SESSION, PERMISSION, CLIENT, OTHER
	}

	private final Category category;
	private final String message;

	FacebookRequestError(Category category, String message) {
		this.category = category;
		this.message = message;
	}

	public Category getCategory() {
		return category;
	}

	public String getErrorMessage() {
		return message;
	}

	public String getErrorUserTitle() {
		return null;
	}

	public String getErrorUserMessage() {
		return null;
	}

	/**
	 * Always false, and the user title and message are always null, where the SDK reads them from
	 * the server's error.
	 */
	public boolean shouldNotifyUser() {
		return false;
	}

	public FacebookException getException() {
		return new FacebookServiceException(this, message);
	}

	@Override
	public String toString() {
		return "{FacebookRequestError category:" + category + ", message:" + message + "}";
	}
}
