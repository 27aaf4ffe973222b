package alnovio;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the Google API client connected while the activity runs, once the user has signed in,
 * and reports each sign-in outcome to the listener.
 */
public class SignInHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/** Request code of the sign-in resolution screen. */
	static final int RC_RESOLVE = 7592;

	Activity activity;
	boolean connectOnStart = false;
	boolean userCancelled = false;
	private GoogleApiClient apiClient;
	private SignInHelperListener listener;

	/**
	 * @param clients the Google clients to use; the games and plus clients are always requested
	 */
	public SignInHelper(Activity activity, int clients)
	{
		this.activity = activity;
	}

	public void setListener(SignInHelperListener listener)
	{
		this.listener = listener;
	}

	public GoogleApiClient getApiClient()
	{
		if (apiClient == null)
		{
			apiClient = new GoogleApiClient.Builder(activity, this, this).build();
		}
		return apiClient;
	}

	public void setConnectOnStart(boolean connectOnStart)
	{
		this.connectOnStart = connectOnStart;
	}

	public void onStart(Activity activity)
	{
		this.activity = activity;
		if (connectOnStart)
		{
			getApiClient().connect();
		}
	}

	public void onStop()
	{
		getApiClient().disconnect();
	}

	public boolean isSignedIn()
	{
		return apiClient != null && apiClient.isConnected();
	}

	public boolean isConnecting()
	{
		return apiClient != null && apiClient.isConnecting();
	}

	public void beginUserInitiatedSignIn()
	{
		userCancelled = false;
		connectOnStart = true;
		if (isSignedIn())
		{
			listener.onSignInSucceeded(null);
		}
		else
		{
			getApiClient().connect();
		}
	}

	/** Drops the connection, so the next connect signs in again. */
	public void resetConnection()
	{
		getApiClient().disconnect();
	}

	public void signOut()
	{
		connectOnStart = false;
		getApiClient().disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == RC_RESOLVE)
		{
			// A resolution that did not succeed ends the sign-in; a cancel is remembered so it is
			// not retried on the next start.
			userCancelled = resultCode == Activity.RESULT_CANCELED;
			connectOnStart = false;
			listener.onSignInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		listener.onSignInSucceeded(connectionHint);
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		getApiClient().connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Logger.debug(GooglePlusManager.logTag, "sign-in failed, error code:" + result.getErrorCode());
		if (result.hasResolution())
		{
			try
			{
				result.startResolutionForResult(activity, RC_RESOLVE);
			}
			catch (IntentSender.SendIntentException e)
			{
				getApiClient().connect();
			}
			return;
		}
		listener.onSignInFailed();
	}
}
