/*
 * Fetches the user's invitable friends. After login succeeds it requests the user_friends
 * permission; once that is granted or already held, a GET of the invitable_friends edge runs, and
 * its callback delivers the list. Login outcomes other than success are mapped to ShareError
 * values on the listener.
 */
package alnovio;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

class InvitableFriendsFetcher
  implements AccountSettings
{
  final FacebookHelper manager;
  final InvitableFriendsListener listener;

  InvitableFriendsFetcher(FacebookHelper manager, InvitableFriendsListener listener)
  {
    this.manager = manager;
    this.listener = listener;
  }

  public void onRequestFailed(AccountInfo type, ErrorCode result, String details)
  {
    // Only these two error codes are reported; any other failure code returns without notifying
    // the listener.
    if (result == ErrorCode.ThirdPartyLoginFailed)
      this.listener.onError(ShareError.LoginFailed);
    else if (result == ErrorCode.ThirdPartyLoginCanceled)
      this.listener.onError(ShareError.UserCanceled);
  }

  /**
   * Continuing with a different account is treated as an error rather than going ahead with the
   * fetch.
   */
  public void onRequestContinued(AccountInfo type, AccountProfile account)
  {
    this.listener.onError(ShareError.UserSwitched);
  }

  public void onSwitchCanceled(AccountInfo type)
  {
    this.listener.onError(ShareError.UserCanceled);
  }

  public void onRequestSucceeded(AccountInfo type, AccountProfile account)
  {
    fetchFriends(false);
  }

  /**
   * The flag goes straight to the helper: a fresh login passes false, and the retry handler passes
   * true to ask for permission again after a failed request.
   */
  void fetchFriends(boolean reauthorize)
  {
    List permissions = new ArrayList();
    permissions.add("user_friends");
    this.manager.requestCustomPermissions(reauthorize, new InvitableFriendsPermissionListener(this), permissions);
  }

  final void fetchInvitableFriends()
  {
    Request invitableFriendsRequest = new Request(Session.getActiveSession(), "/me/invitable_friends", null, HttpMethod.GET, new InvitableFriendsCallback(this));
    FacebookHelper.executeRequest(invitableFriendsRequest, false);
  }
}
