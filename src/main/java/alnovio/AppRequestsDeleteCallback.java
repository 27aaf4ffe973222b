/*
 * Completion handler for the delete request that AppRequestsFetchCallback sends for the user's app
 * requests; it only logs success, or the Graph API error message on failure.
 */
package alnovio;

import com.facebook.Request;
import com.facebook.Response;

class AppRequestsDeleteCallback implements Request.Callback
{

    final AppRequestsFetchCallback parent;

    AppRequestsDeleteCallback(AppRequestsFetchCallback appreqfetchcallback)
    {
        parent = appreqfetchcallback;
    }

    @Override
    public void onCompleted(Response response)
    {
        // A null error counts as success; the response body is not read.
        if(response.getError() == null)
        {
            Logger.debug(FacebookHelper.logTag, new Object[] {
                "Deleted successfully all the app requests"
            });
            return;
        } else
        {
            Logger.debug(FacebookHelper.logTag, new Object[] {
                "Something failed in the deletion of the app requests - response error: ", response.getError().getErrorMessage()
            });
            return;
        }
    }
}
