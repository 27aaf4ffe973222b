/*
 * Retry choices for a failed invitable-friends request. Continue and reauthorize both restart from
 * the permission step and differ only in the reauthorize flag; failure reports ActionFailed.
 */
package alnovio;

class InvitableFriendsRetryHandler
  implements PermissionRetryHandler
{
  final InvitableFriendsCallback callback;

  InvitableFriendsRetryHandler(InvitableFriendsCallback callback)
  {
    this.callback = callback;
  }

  public void onContinue()
  {
    this.callback.fetcher.fetchFriends(false);
  }

  public void onReauthorize()
  {
    this.callback.fetcher.fetchFriends(true);
  }

  public void onFailure()
  {
    this.callback.fetcher.listener.onError(ShareError.ActionFailed);
  }
}
