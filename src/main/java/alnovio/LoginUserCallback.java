/*
 * Last step of the login chain: FacebookHelper.finalizeLogin sends the me request wrapped in
 * UserDetailsCallback, which forwards here. A received user is stored and the app-request cleanup
 * is started. If the active session still has an access token, success goes to both the helper's
 * login listener and the optional LoginCallback; a missing token or missing user is reported as
 * failure to both.
 */
package alnovio;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

class LoginUserCallback implements Request.GraphUserCallback
{

    final FacebookHelper facebookHelper;
    final LoginCallback loginListener;

    LoginUserCallback(FacebookHelper facebookhelper, LoginCallback logincallback)
    {
        facebookHelper = facebookhelper;
        loginListener = logincallback;
    }

    @Override
    public void onCompleted(GraphUser graphuser, Response response)
    {
        if(graphuser != null)
        {
            Logger.debug(FacebookHelper.logTag, new Object[] {
                ">>>>>> Received user details successfully.", "user=", graphuser
            });
            // Set before the token check, so it stays set even when the login then fails.
            FacebookHelper.currentUser = graphuser;
            facebookHelper.fetchAppRequests();
            Session session = Session.getActiveSession();
            if(session.getAccessToken() == null)
            {
                // Closing and clearing the token before reporting makes isLoggedIn return false
                // for later calls.
                session.closeAndClearTokenInformation();
                facebookHelper.logError("Access token not found for user.");
                if(loginListener != null)
                {
                    loginListener.onError(new FacebookException("Access token not found for user."));
                }
                return;
            }
            facebookHelper.notifyLoginResult(true);
            if(loginListener != null)
            {
                loginListener.onSuccess();
            }
        } else
        {
            Logger.debug(FacebookHelper.logTag, new Object[] {
                ">>>>>> FAILED receiving user details.", "user=", graphuser
            });
            facebookHelper.logError(response.toString());
            if(loginListener != null)
            {
                loginListener.onError(new FacebookException(response.toString()));
                return;
            }
        }
    }
}
