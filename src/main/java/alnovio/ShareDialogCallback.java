/*
 * Turns the native share dialog's result into a call on the publish listener that publishDialog
 * stored on the helper. It then clears that field, so each stored listener is notified at most
 * once and a later result cannot reach a finished share.
 */
package alnovio;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

class ShareDialogCallback
  implements FacebookDialog.Callback
{
  final FacebookHelper manager;

  ShareDialogCallback(FacebookHelper manager)
  {
    this.manager = manager;
  }

  public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data)
  {
    Logger.log(FacebookHelper.logTag, new Object[] { "onActivityResult Share onError: pendingCall = ", pendingCall, ", error = ", error, ", data = ", data });
    if (this.manager.shareCallback != null) {
      // Any dialog error is reported as ActionFailed, whatever the exception.
      this.manager.shareCallback.onError(ShareError.ActionFailed);
    }
    this.manager.shareCallback = null;
  }

  public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
  {
    // The SDK helpers read these three values from the result bundle; only didComplete and the
    // gesture affect the outcome, and the post id is only logged.
    boolean didComplete = FacebookDialog.getNativeDialogDidComplete(data);
    String completionGesture = FacebookDialog.getNativeDialogCompletionGesture(data);
    String postId = FacebookDialog.getNativeDialogPostId(data);
    Logger.log(FacebookHelper.logTag, new Object[] { "onActivityResult Share onComplete: nativeDialogDidComplete = ", Boolean.valueOf(didComplete), ", nativeDialogCompletionGesture = ", completionGesture, ", nativeDialogPostId = ", postId });
    if (didComplete)
    {
      // A completed dialog with a null gesture notifies neither method, yet the stored listener is
      // still cleared below.
      if (completionGesture != null) {
        // A "cancel" gesture reaches the listener as onError with null rather than UserCanceled,
        // so listeners must accept a null error; any other gesture counts as shared.
        if (completionGesture.equals("cancel")) {
          Logger.log(FacebookHelper.logTag, new Object[] { "User canceled the share" });
          if (this.manager.shareCallback != null) {
            this.manager.shareCallback.onError(null);
          }
        }
        else {
          Logger.log(FacebookHelper.logTag, new Object[] { "User shared!!" });
          if (this.manager.shareCallback != null)
            this.manager.shareCallback.onSuccess();
        }
      }
    }
    else {
      Logger.log(FacebookHelper.logTag, new Object[] { "Something's not right - we got onComplete but nativeDialogCompletionGesture is false" });
      // A dialog that did not complete is also reported as onError with null.
      if (this.manager.shareCallback != null) {
        this.manager.shareCallback.onError(null);
      }
    }
    this.manager.shareCallback = null;
  }
}
