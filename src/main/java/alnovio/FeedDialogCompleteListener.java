/*
 * Turns the web feed dialog's result into a publish outcome. Cancellation and a missing post id
 * become errors, a returned post id means success, and any other exception goes to the helper's
 * error handling together with a retry handler.
 */
package alnovio;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

class FeedDialogCompleteListener
  implements WebDialog.OnCompleteListener
{
  final FacebookPublisher publisher;
  final PublishResultListener listener;
  final FeedPostData params;

  FeedDialogCompleteListener(FacebookPublisher publisher, PublishResultListener listener, FeedPostData params)
  {
    this.publisher = publisher;
    this.listener = listener;
    this.params = params;
  }

  public void onComplete(Bundle values, FacebookException error)
  {
    if (error != null) {
      if ((error instanceof FacebookOperationCanceledException)) {
        Logger.log(FacebookHelper.logTag, new Object[] { ">>>>>> USER CANCELED POST" });
        if (this.listener != null)
          this.listener.onError(ShareError.UserCanceled);
      } else {
        // The helper decides through the retry handler whether to show the dialog again,
        // reauthorize, or fail.
        this.publisher.manager.handleServiceException(error, new FeedDialogErrorRetryHandler(this));
      }
    }
    else if (values.getString("post_id") != null) {
      if (this.listener != null)
        this.listener.onSuccess();
    } else if (this.listener != null)
      this.listener.onError(ShareError.ActionFailed);
  }
}
