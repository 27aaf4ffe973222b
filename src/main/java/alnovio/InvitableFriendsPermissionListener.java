/*
 * Connects the user_friends permission request to the fetcher: either form of grant starts the
 * invitable-friends request, and denial reports PermissionDenied. Unlike the publish listeners, it
 * calls the result listener without a null check.
 */
package alnovio;

class InvitableFriendsPermissionListener
  implements ActionListener
{
  final InvitableFriendsFetcher fetcher;

  InvitableFriendsPermissionListener(InvitableFriendsFetcher fetcher)
  {
    this.fetcher = fetcher;
  }

  public void onPermissionsGranted()
  {
    this.fetcher.fetchInvitableFriends();
  }

  public void onPermissionsAlreadyGranted()
  {
    this.fetcher.fetchInvitableFriends();
  }

  public void onPermissionDenied()
  {
    this.fetcher.listener.onError(ShareError.PermissionDenied);
  }
}
