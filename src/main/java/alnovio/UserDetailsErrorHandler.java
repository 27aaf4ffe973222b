/*
 * Retry handler for a failed me request. Only onFailure acts, handing the original user and
 * response to the wrapped callback, such as LoginUserCallback, so it can report the failure;
 * onContinue and onReauthorize do nothing.
 */
package alnovio;

import com.facebook.Response;
import com.facebook.model.GraphUser;

class UserDetailsErrorHandler
    implements PermissionRetryHandler
{

    final UserDetailsCallback parent;
    final GraphUser user;
    final Response response;

    UserDetailsErrorHandler(UserDetailsCallback userdetailscallback, GraphUser graphuser, Response response)
    {
        parent = userdetailscallback;
        user = graphuser;
        this.response = response;
    }

    @Override
    public void onContinue()
    {
    }

    @Override
    public void onReauthorize()
    {
    }

    @Override
    public void onFailure()
    {
        if(parent.userCallback != null)
        {
            parent.userCallback.onCompleted(user, response);
        }
    }
}
