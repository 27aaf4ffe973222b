package alnovio;

/**
 * Hears how a request for more Facebook permissions ended.
 */
interface PermissionGrantCallback
{
  void onPermissionsGranted();

  void onPermissionsCanceled();

  void onPermissionsFailed();
}
