package alnovio;

import android.os.Bundle;

/**
 * Receives the outcome of a Google sign-in.
 */
public interface SignInHelperListener
{
	void onSignInFailed();

	void onSignInSucceeded(Bundle connectionHint);
}
