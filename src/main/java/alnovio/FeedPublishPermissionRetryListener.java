/*
 * Handles the permission result after a failed feed post asked for reauthorization. A grant, or
 * permission already held, repeats the post through the original permission listener; denial
 * reports PermissionDenied to the caller's listener, if there is one.
 */
package alnovio;

class FeedPublishPermissionRetryListener
  implements ActionListener
{
  final FeedPublishRetryHandler retryHandler;

  FeedPublishPermissionRetryListener(FeedPublishRetryHandler retryHandler)
  {
    this.retryHandler = retryHandler;
  }

  public void onPermissionsGranted()
  {
    this.retryHandler.callback.listener.postFeed();
  }

  public void onPermissionsAlreadyGranted()
  {
    this.retryHandler.callback.listener.postFeed();
  }

  public void onPermissionDenied()
  {
    if (this.retryHandler.callback.listener.listener != null)
      this.retryHandler.callback.listener.listener.onError(ShareError.PermissionDenied);
  }
}
