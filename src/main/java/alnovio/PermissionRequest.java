/*
 * Made for one request with its permission list and listener. The caller invokes run, and the
 * session later calls call, which reports exactly one of three outcomes.
 */
package alnovio;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.List;

/**
 * Asks the open Facebook session for more permissions: publish permissions (named "publish_...")
 * and read permissions are asked for separately. Granted means the session holds them all
 * afterwards.
 */
class PermissionRequest
  implements Session.StatusCallback
{
  final FacebookHelper manager;
  final List<String> permissions;
  final PermissionGrantCallback callback;

  PermissionRequest(FacebookHelper manager, List<String> permissions, PermissionGrantCallback callback)
  {
    this.manager = manager;
    this.permissions = permissions;
    this.callback = callback;
  }

  void run()
  {
    Session session = Session.getActiveSession();
    // With no open session or no host activity, failure is reported at once and no request is
    // made.
    if (session == null || !session.isOpened() || manager.hostActivity == null)
    {
      callback.onPermissionsFailed();
      return;
    }
    Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(manager.hostActivity.getHostActivity(), permissions).setCallback(this);
    // Only the first name picks publish or read. An empty list throws IndexOutOfBoundsException
    // here.
    if (permissions.get(0).startsWith("publish_"))
      session.requestNewPublishPermissions(request);
    else
      session.requestNewReadPermissions(request);
  }

  public void call(Session session, SessionState state, Exception exception)
  {
    // Removing itself first keeps later session changes from reaching this object.
    session.removeCallback(this);
    // Cancellation comes first. Otherwise any error, or a result still missing a permission,
    // counts as failure.
    if (exception instanceof FacebookOperationCanceledException)
      callback.onPermissionsCanceled();
    else if (exception != null || !FacebookHelper.hasPermissions(permissions))
      callback.onPermissionsFailed();
    else
      callback.onPermissionsGranted();
  }
}
