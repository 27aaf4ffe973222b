/*
 * Wraps a friends listener. A non-empty loaded list is first sent to the application's data store
 * together with the current access token, then passed on unchanged. Errors are forwarded as they
 * are.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.List;

class FriendsListenerWrapper
  implements InviteListener
{
  final FacebookHelper manager;
  final InviteListener listener;

  FriendsListenerWrapper(FacebookHelper manager, InviteListener listener)
  {
    this.manager = manager;
    this.listener = listener;
  }

  public void onFriendsLoaded(String serviceType, List<String> friendsList)
  {
    if ((friendsList != null) && (!(friendsList.isEmpty())))
      BaseApplication.getInstance().getDataStore().sendNumberedList(1, FacebookHelper.getAccessToken(), friendsList);
    // A null or empty list skips the data store but still reaches the wrapped listener; a null
    // wrapped listener turns both methods into no-ops.
    if (this.listener != null)
      this.listener.onFriendsLoaded(serviceType, friendsList);
  }

  public void onError(ShareError error)
  {
    if (this.listener != null)
      this.listener.onError(error);
  }
}
