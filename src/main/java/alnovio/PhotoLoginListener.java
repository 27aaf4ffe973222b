/*
 * Holds a pending photo post while login is in progress. On success it hands the stored text and
 * bitmap to the helper's sessionListener publishPhoto, which then asks for publish permission.
 * Login failure, an account switch and cancellation each report their own ShareError, and the
 * result listener is used without a null check.
 */
package alnovio;

import android.graphics.Bitmap;

class PhotoLoginListener implements AccountSettings
{
  final FacebookHelper manager;
  final PublishResultListener listener;
  final String text;
  final Bitmap bitmap;

  PhotoLoginListener(FacebookHelper manager, PublishResultListener listener, String text, Bitmap bitmap)
  {
    this.manager = manager;
    this.listener = listener;
    this.text = text;
    this.bitmap = bitmap;
  }

  public void onRequestFailed(AccountInfo type, ErrorCode result, String details)
  {
    this.listener.onError(ShareError.LoginFailed);
  }

  public void onRequestContinued(AccountInfo type, AccountProfile account) {
    this.listener.onError(ShareError.UserSwitched);
  }

  public void onSwitchCanceled(AccountInfo type)
  {
    this.listener.onError(ShareError.UserCanceled);
  }

  public void onRequestSucceeded(AccountInfo type, AccountProfile account)
  {
    this.manager.sessionListener.publishPhoto(this.text, this.bitmap, this.listener);
  }
}
