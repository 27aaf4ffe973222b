/*
 * Wraps the callback of the me request from FacebookHelper.fetchCurrentUser. A response error goes
 * to handleRequestError with a UserDetailsErrorHandler. A received user is stored as
 * FacebookHelper.currentUser and then handed to the wrapped callback.
 */
package alnovio;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class UserDetailsCallback
    implements Request.GraphUserCallback
{

    final FacebookHelper facebookHelper;
    final Request.GraphUserCallback userCallback;

    UserDetailsCallback(FacebookHelper facebookhelper, Request.GraphUserCallback graphusercallback)
    {
        facebookHelper = facebookhelper;
        userCallback = graphusercallback;
    }

    @Override
    public void onCompleted(GraphUser graphuser, Response response)
    {
        FacebookRequestError facebookrequesterror = response.getError();
        // The error check comes first, so a user sent with an error is not stored; with neither an
        // error nor a user, nothing is called.
        if(facebookrequesterror != null)
        {
            facebookHelper.handleRequestError(facebookrequesterror, new UserDetailsErrorHandler(this, graphuser, response));
        } else
        if(graphuser != null)
        {
            Logger.debug(FacebookHelper.logTag, new Object[] {
                ">>>>>> Received user details successfully.", "user=", graphuser
            });
            FacebookHelper.currentUser = graphuser;
            if(userCallback != null)
            {
                userCallback.onCompleted(graphuser, response);
            }
            return;
        }
    }
}
