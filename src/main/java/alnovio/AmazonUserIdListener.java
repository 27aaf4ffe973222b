package alnovio;

/**
 * Called at most once after initialize; the store then drops its reference.
 */
public interface AmazonUserIdListener
{
	/**
	 * Notify the listener when the user id has been successfully retrieved.
	 */
	public void onUserIdSucceeded();

	/**
	 * Notify the listener when the user id failed to be fetched.
	 */
	public void onUserIdFailed();

}
