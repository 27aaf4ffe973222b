/*
 * Parses the invitable-friends Graph response into FriendInfo entries holding id, name, picture
 * URL and silhouette flag, and passes the list to the fetcher's listener. Request errors go to the
 * helper with a retry handler instead. A missing result or a missing data array is reported as a
 * null list.
 */
package alnovio;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class InvitableFriendsCallback implements Request.Callback
{
  final InvitableFriendsFetcher fetcher;

  InvitableFriendsCallback(InvitableFriendsFetcher fetcher)
  {
    this.fetcher = fetcher;
  }

  public void onCompleted(Response response)
  {
    // A null response returns without notifying the listener at all.
    if (response == null) return;

    FacebookRequestError error = response.getError();
    if (error != null) {
      this.fetcher.manager.handleRequestError(error, new InvitableFriendsRetryHandler(this));
      return;
    }

    GraphMultiResult multiResult = response.getGraphObjectAs(GraphMultiResult.class);
    if (multiResult == null) {
      // Null rather than an empty list tells the listener that no data came back.
      this.fetcher.listener.onFriendsLoaded(null);
      return;
    }

    GraphObjectList<GraphObject> data = multiResult.getData();
    if (data == null) {
      this.fetcher.listener.onFriendsLoaded(null);
      return;
    }

    List friendsList = new ArrayList();
    for (GraphObject graphObject : data) {
      // Each entry's picture is expected to be an object with a nested data object that holds url
      // and is_silhouette.
      JSONObject picture = (JSONObject)graphObject.getProperty("picture");

      // If the nested data object, url or is_silhouette is missing, the JSONException skips only
      // that friend after printing its trace. The delivered list can therefore be shorter than the
      // response.
      try {
        picture = picture.getJSONObject("data");
        friendsList.add(new FriendInfo((String)graphObject.getProperty("id"), (String)graphObject.getProperty("name"), 
          picture.getString("url"), picture.getBoolean("is_silhouette")));
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
    this.fetcher.listener.onFriendsLoaded(friendsList);
  }
}
