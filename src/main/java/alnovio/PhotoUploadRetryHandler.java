/*
 * Retry choices for a failed photo upload. Continue uploads again, reauthorize asks for publish
 * permission anew and resumes through a permission listener, and failure reports ActionFailed to
 * the caller's listener when one exists.
 */
package alnovio;

class PhotoUploadRetryHandler
  implements PermissionRetryHandler
{
  final PhotoUploadCallback callback;

  PhotoUploadRetryHandler(PhotoUploadCallback callback)
  {
    this.callback = callback;
  }

  public void onContinue()
  {
    this.callback.listener.uploadPhoto();
  }

  public void onReauthorize()
  {
    this.callback.listener.publisher.manager.requestPublishPermission(true, new PhotoUploadPermissionListener(this));
  }

  public void onFailure()
  {
    if (this.callback.listener.listener != null)
      this.callback.listener.listener.onError(ShareError.ActionFailed);
  }
}
