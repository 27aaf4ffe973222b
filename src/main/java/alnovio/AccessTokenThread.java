/*
 * Fetches an OAuth access token off the main thread and reports every outcome to a handler by
 * message code. It first posts what 0, then builds the scope string and visible-actions bundle
 * from the user session's game settings. Next it clears any token set aside by an earlier
 * clearAccessToken and asks GoogleAuthUtil for a token for the account the sign-in helper is
 * connected to. Success posts what 2 with the token, a user-recoverable error posts what 3 with
 * the resolution intent, and any other failure posts what 1 with the exception message.
 */
package alnovio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.telletia.infra.application.BaseApplication;

import java.io.IOException;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.plus.Plus;

class AccessTokenThread extends Thread
{
	final GooglePlusManager owner;
	
	private Handler handler;
	private Context context;
	
	AccessTokenThread(GooglePlusManager owner, Context context, Handler handler)
	{
		this.owner = owner;
		
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public void run() 
	{
    	try 
    	{
	        // Send a message to notify we are starting to retrieve the token.
			handler.obtainMessage(0).sendToTarget();
    		
            String scopes 				= BaseApplication.getInstance().getUserSession().getGameSettings().gpScopes;
            String serverClientId 		= BaseApplication.getInstance().getUserSession().getGameSettings().gpServerClientId;
            String activities 			= BaseApplication.getInstance().getUserSession().getGameSettings().gpActivities;
            Bundle appActivities 		= new Bundle();
            String scopesWithModifiers	= "oauth2:";

            if (!TextUtils.isEmpty(activities)) {
                appActivities.putString(
                        "request_visible_actions", activities);
            }
            // Null or empty configured scopes fall back to the two Google+ scopes below.
            if (scopes == null || scopes.length() == 0) {
                scopes = "https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me";
            }

            if (!TextUtils.isEmpty(serverClientId)) {
                scopesWithModifiers = scopesWithModifiers + "server:client_id:"
                        + serverClientId + ":api_scope:" + scopes;
            } else {
                scopesWithModifiers = scopesWithModifiers + scopes;
            }

            scopesWithModifiers = "oauth2:" + scopes;

            Logger.debug(GooglePlusManager.logTag, "trying to get token with scopes:" + scopesWithModifiers + " activities:" + activities);

            // The stale token is removed from the auth cache first, so getToken issues a fresh one
            // instead of returning it again.
            if (GooglePlusManager.previousToken != null)
            {
            	Logger.debug(GooglePlusManager.logTag, "clearing previous token");
            	
            	GoogleAuthUtil.clearToken(context, GooglePlusManager.previousToken);
				GooglePlusManager.previousToken = null;
            }

            String email = Plus.AccountApi.getAccountName(owner.signInHelper.getApiClient());
            String scopesActivities = scopesWithModifiers;
            String token = GoogleAuthUtil.getToken(context, email, scopesActivities, appActivities);

            handler.obtainMessage(2, token).sendToTarget();                   		
    	} 
    	catch (IOException transientEx) 
    	{
    		// Network or server error
    		handler.obtainMessage(1, transientEx.getMessage()).sendToTarget();
    	}
    	catch (UserRecoverableAuthException e)
    	{
	        // recoverable error: the handler starts the returned intent so the user can resolve it
    		handler.obtainMessage(3, e.getIntent()).sendToTarget();
    	}
    	catch (GoogleAuthException authEx) 
    	{
    		// Only non-recoverable auth errors land here, since UserRecoverableAuthException is a
    		// subclass caught first; reordering these clauses would lose the resolution intent.
    		handler.obtainMessage(1, authEx.getMessage()).sendToTarget();
    	}
    	catch (Exception e)
    	{
    		handler.obtainMessage(1, e.getMessage()).sendToTarget();
    	}
	}
}
