/*
 * Handles the response of the user's apprequests query sent by FacebookHelper.fetchAppRequests.
 * The id of every returned request is joined into one string and, if that string is not empty,
 * deleted with a single request on the active session, whose outcome AppRequestsDeleteCallback
 * logs. An error, a missing result or a missing list ends the flow silently.
 */
package alnovio;

import android.text.TextUtils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

class AppRequestsFetchCallback implements Request.Callback
{

    final FacebookHelper facebookHelper;

    AppRequestsFetchCallback(FacebookHelper facebookhelper)
    {
        facebookHelper = facebookhelper;
    }

    @Override
    public void onCompleted(Response response)
    {
        if(response.getError() == null)
        {
            GraphMultiResult graphmultiresult = response.getGraphObjectAs(GraphMultiResult.class);
            if(graphmultiresult != null)
            {
                GraphObjectList<GraphObject> graphobjectlist = graphmultiresult.getData();
                if(graphobjectlist != null)
                {
                    int count = graphobjectlist.size();
                    StringBuilder stringbuilder = new StringBuilder();
                    // comma separated ids of all the app requests
                    for(int j = 0; j < count; j++)
                    {
                        // A comma precedes every id but the first, so ids 11, 22 and 33 give
                        // 11,22,33.
                        if(j != 0)
                        {
                            stringbuilder.append(",");
                        }
                        stringbuilder.append(graphobjectlist.get(j).getProperty("id"));
                    }

                    // An empty list yields an empty string, so no delete request is sent.
                    if(!TextUtils.isEmpty(stringbuilder.toString()))
                    {
                        Request.newDeleteObjectRequest(Session.getActiveSession(), stringbuilder.toString(), new AppRequestsDeleteCallback(this)).executeAsync();
                    }
                }
            }
        }
    }
}
