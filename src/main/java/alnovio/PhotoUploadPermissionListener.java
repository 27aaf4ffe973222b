/*
 * Handles the permission outcome when a failed photo upload is reauthorized. Any grant reruns the
 * upload with the original bitmap and caption; denial reports PermissionDenied if a result
 * listener was given.
 */
package alnovio;

class PhotoUploadPermissionListener
  implements ActionListener
{
  final PhotoUploadRetryHandler retryHandler;

  PhotoUploadPermissionListener(PhotoUploadRetryHandler retryHandler)
  {
    this.retryHandler = retryHandler;
  }

  public void onPermissionsGranted()
  {
    this.retryHandler.callback.listener.uploadPhoto();
  }

  public void onPermissionsAlreadyGranted()
  {
    this.retryHandler.callback.listener.uploadPhoto();
  }

  public void onPermissionDenied()
  {
    if (this.retryHandler.callback.listener.listener != null)
      this.retryHandler.callback.listener.listener.onError(ShareError.PermissionDenied);
  }
}
