/*
 * Publishes to Facebook in three ways: a photo upload, a feed post, and an interactive share. The
 * photo upload and the feed post each first ask the helper for publish permission, passing a
 * listener that runs the request once permission is held. publishDialog prefers the native share
 * dialog and stores the result listener on the helper, so the share callback can report back
 * later. When the native dialog is not available, it opens a web feed dialog that reports through
 * its own completion listener.
 */
package alnovio;

import android.graphics.Bitmap;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

class FacebookPublisher
{
  final FacebookHelper manager;
  final String logTag;

  FacebookPublisher(FacebookHelper manager)
  {
    this.manager = manager;
    // The tag joins both simple class names, e.g. "FacebookHelper_FacebookPublisher", and the
    // permission listeners and callbacks reuse it for their own log lines.
    this.logTag = (FacebookHelper.class.getSimpleName() + "_" + FacebookPublisher.class.getSimpleName());
  }

  final void publishPhoto(String text, Bitmap bitmap, PublishResultListener listener)
  {
    Logger.log(this.logTag, new Object[] { "publishBackground()", "text=", text, "bitmap=", bitmap });
    // Nothing is uploaded here; the upload runs inside the permission listener once permission is
    // granted or found already granted.
    this.manager.requestPublish(new PhotoPublishPermissionListener(this, listener, text, bitmap));
  }

  final void publishFeed(FeedPostData postData, PublishResultListener listener)
  {
    Logger.log(this.logTag, new Object[] { "publishBackground()", "params=", postData });
    this.manager.requestPublish(new FeedPublishPermissionListener(this, listener, postData));
  }

  final void publishDialog(FeedPostData postData, PublishResultListener listener)
  {
    Logger.log(this.logTag, new Object[] { "publishForeground()", "postData=", postData });

    if (FacebookDialog.canPresentShareDialog(this.manager.hostActivity.getHostActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG))
    {
      // The helper holds only one pending share listener, so a second native share started before
      // the first result arrives overwrites it.
      this.manager.shareCallback = listener;

      FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(this.manager.hostActivity.getHostActivity()).setCaption(postData.caption).setDescription(postData.description).setLink(postData.link).setName(postData.name).setPicture(postData.picture).build();

      // Tracking the pending call lets the lifecycle helper match the later activity result to
      // this share and route it to the share callback.
      this.manager.lifecycleHelper.trackPendingDialogCall(dialog.present());
    }
    else {
      // The web dialog is bound to the active session and, unlike the native dialog, also sets the
      // source field.
      WebDialog dialog = new WebDialog.FeedDialogBuilder(this.manager.hostActivity.getHostActivity(), Session.getActiveSession()).setCaption(postData.caption).setDescription(postData.description).setName(postData.name).setSource(postData.source).setLink(postData.link).setPicture(postData.picture).build();

      dialog.setOnCompleteListener(new FeedDialogCompleteListener(this, listener, postData));

      dialog.show();
    }
  }
}
