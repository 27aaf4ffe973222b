/*
 * Forwards a permission request's result to an action listener and logs each outcome. Cancellation
 * and failure both become onPermissionDenied, so the action listener cannot tell them apart. This
 * class never calls onPermissionsAlreadyGranted, and it does not check the listener for null.
 */
package alnovio;

class PermissionGrantListener
  implements PermissionGrantCallback
{
  final FacebookHelper manager;
  final ActionListener listener;

  PermissionGrantListener(FacebookHelper manager, ActionListener listener)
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
