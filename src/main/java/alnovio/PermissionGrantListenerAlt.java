/*
 * Relays permission results to an action listener with a log line per outcome. A grant calls
 * onPermissionsGranted, while cancellation and failure both call onPermissionDenied. The listener
 * is used without a null check, and onPermissionsAlreadyGranted is not called from this class.
 */
package alnovio;

class PermissionGrantListenerAlt
  implements PermissionGrantCallback
{
  final FacebookHelper manager;
  final ActionListener listener;

  PermissionGrantListenerAlt(FacebookHelper manager, ActionListener listener)
  {
    this.manager = manager;
    this.listener = listener;
  }

  public void onPermissionsGranted()
  {
    Logger.log(FacebookHelper.logTag, new Object[] { ">>>>>> onPermissionsGranted()" });
    this.listener.onPermissionsGranted();
  }

  public void onPermissionsCanceled()
  {
    Logger.log(FacebookHelper.logTag, new Object[] { ">>>>>> onCanceled()" });
    this.listener.onPermissionDenied();
  }

  public void onPermissionsFailed()
  {
    Logger.log(FacebookHelper.logTag, new Object[] { ">>>>>> onFailed()" });
    this.listener.onPermissionDenied();
  }
}
