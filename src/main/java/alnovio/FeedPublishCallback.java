/*
 * Receives the Graph API response to a feed post. On error it hands the failure to the helper with
 * a retry handler that can repost, reauthorize or fail; otherwise it reports success to the
 * caller's listener, if one was given.
 */
package alnovio;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class FeedPublishCallback
  implements Request.Callback
{
  final FeedPublishPermissionListener listener;

  FeedPublishCallback(FeedPublishPermissionListener listener)
  {
    this.listener = listener;
  }

  public void onCompleted(Response response)
  {
    FacebookRequestError error = response.getError();
    if (error != null) {
      this.listener.publisher.manager.handleRequestError(error, new FeedPublishRetryHandler(this));
    } else {
      Logger.log(this.listener.publisher.logTag, new Object[] { ">>>>>>>>>>>> Published successfully!" });
      if (this.listener.listener != null)
        this.listener.listener.onSuccess();
    }
  }
}
