/*
 * Handles the photo upload response. Errors go to the helper with a retry handler; success
 * recycles the bitmap and notifies the caller's listener.
 */
package alnovio;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class PhotoUploadCallback
  implements Request.Callback
{
  final PhotoPublishPermissionListener listener;

  PhotoUploadCallback(PhotoPublishPermissionListener listener)
  {
    this.listener = listener;
  }

  public void onCompleted(Response response)
  {
    FacebookRequestError error = response.getError();
    if (error != null) {
      this.listener.publisher.manager.handleRequestError(error, new PhotoUploadRetryHandler(this));
    } else {
      Logger.log(this.listener.publisher.logTag, new Object[] { ">>>>>>>>>>>> Published successfully!" });
      // Recycling frees the bitmap's pixels, so the caller must not draw it after a successful
      // upload. On error it is kept, because a retry uploads the same bitmap again.
      this.listener.bitmap.recycle();
      if (this.listener.listener != null)
        this.listener.listener.onSuccess();
    }
  }
}
