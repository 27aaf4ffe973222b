package alnovio;

/**
 * Hears whether a sign-in succeeded.
 */
public interface LoginCallback
{
	void onSuccess();

	void onError(Exception error);
}
