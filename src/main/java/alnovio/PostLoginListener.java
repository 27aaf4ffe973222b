/*
 * Holds a pending feed post while login is in progress. Once login succeeds it publishes through
 * the helper's sessionListener; login failure, an account switch and cancellation each map to
 * their own ShareError, reported without a null check on the listener.
 */
package alnovio;

class PostLoginListener
  implements AccountSettings
{
  final FacebookHelper manager;
  final PublishResultListener listener;
  final FeedPostData params;

  PostLoginListener(FacebookHelper manager, PublishResultListener listener, FeedPostData params)
  {
    this.manager = manager;
    this.listener = listener;
    this.params = params;
  }

  public void onRequestFailed(AccountInfo type, ErrorCode result, String details) {
    this.listener.onError(ShareError.LoginFailed);
  }

  public void onRequestContinued(AccountInfo type, AccountProfile account) {
    this.listener.onError(ShareError.UserSwitched);
  }

  public void onSwitchCanceled(AccountInfo type) {
    this.listener.onError(ShareError.UserCanceled);
  }

  public void onRequestSucceeded(AccountInfo type, AccountProfile account) {
    publishPost(this.params, this.listener);
  }

  private void publishPost(FeedPostData postData, PublishResultListener listener)
  {
    // The post data's background flag picks the path: false opens an interactive share dialog, and
    // true posts straight to the feed after a permission check.
    if (!postData.background)
      this.manager.sessionListener.publishDialog(postData, listener);
    else
      this.manager.sessionListener.publishFeed(postData, listener);
  }
}
