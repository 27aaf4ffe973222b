/*
 * The helper picks one of these after a feed post request fails. Continue reposts the same data,
 * reauthorize requests publish permission again with a retry listener, and failure reports
 * ActionFailed to the caller.
 */
package alnovio;

class FeedPublishRetryHandler
  implements PermissionRetryHandler
{
  final FeedPublishCallback callback;

  FeedPublishRetryHandler(FeedPublishCallback callback)
  {
    this.callback = callback;
  }

  public void onContinue()
  {
    this.callback.listener.postFeed();
  }

  public void onReauthorize()
  {
    this.callback.listener.publisher.manager.requestPublishPermission(true, new FeedPublishPermissionRetryListener(this));
  }

  public void onFailure()
  {
    if (this.callback.listener.listener != null)
      this.callback.listener.listener.onError(ShareError.ActionFailed);
  }
}
