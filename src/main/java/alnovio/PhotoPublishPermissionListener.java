/*
 * Uploads the stored bitmap with its caption once publish permission is granted or already held,
 * and reports PermissionDenied otherwise. The retry handlers rerun uploadPhoto after a failed
 * upload, and each run builds a new request and callback from the same fields.
 */
package alnovio;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;

class PhotoPublishPermissionListener
  implements ActionListener
{
  final FacebookPublisher publisher;
  final PublishResultListener listener;
  final String caption;
  final Bitmap bitmap;

  PhotoPublishPermissionListener(FacebookPublisher publisher, PublishResultListener listener, String caption, Bitmap bitmap)
  {
    this.publisher = publisher;
    this.listener = listener;
    this.caption = caption;
    this.bitmap = bitmap;
  }

  public void onPermissionsGranted()
  {
    Logger.log(this.publisher.logTag, new Object[] { ">>>>> User granted permissions to publish..." });
    uploadPhoto();
  }

  public void onPermissionsAlreadyGranted()
  {
    Logger.log(this.publisher.logTag, new Object[] { ">>>>> User already has permissions to publish..." });
    uploadPhoto();
  }

  public void onPermissionDenied()
  {
    if (this.listener != null)
      this.listener.onError(ShareError.PermissionDenied);
  }

  final void uploadPhoto()
  {
    // newUploadPhotoRequest takes no caption argument, so the caption goes into a separate bundle
    // that is merged into the request's parameters before the request runs.
    Bundle params = new Bundle();
    params.putString("caption", this.caption);
    Request postRequest = Request.newUploadPhotoRequest(Session.getActiveSession(), this.bitmap, new PhotoUploadCallback(this));

    Logger.log(this.publisher.logTag, new Object[] { ">>>>> Publishing..." });
    postRequest.getParameters().putAll(params);
    FacebookHelper.executeRequest(postRequest, false);
  }
}
