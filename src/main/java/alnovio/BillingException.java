package alnovio;

/**
 * A checked exception with message-only constructors. A cause can be attached later through
 * initCause, at most once.
 */
public class BillingException extends Exception {
	/**
	 * Creates a new exception with null as its detail message. The cause is not initialized, and may subsequently be initialized by a call to {@link
	 * #initCause}.
	 */
	public BillingException() {
		super();
	}

	/**
	 * Constructs a new exception with the specified detail message. The cause is not initialized, and may subsequently be initialized by a call to {@link
	 * #initCause}.
	 *
	 * @param message
	 *        the detail message. The detail message is saved for later retrieval by the {@link #getMessage()} method.
	 */
	public BillingException(String message) {
		super(message);
	}
}
