/*
 * Runs the feed post once publish permission is available, whether just granted or already held,
 * and reports PermissionDenied otherwise. The retry handlers also call postFeed again, so it
 * builds a fresh request and callback on every call from the same stored post data.
 */
package alnovio;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

class FeedPublishPermissionListener implements ActionListener
{
	final FacebookPublisher publisher;
	final PublishResultListener listener;
	final FeedPostData params;

	FeedPublishPermissionListener(FacebookPublisher publisher, PublishResultListener listener, FeedPostData params) {
		this.publisher = publisher;
		this.listener = listener;
		this.params = params;
	}

	public void onPermissionsGranted() {
		Logger.log(this.publisher.logTag, new Object[] { ">>>>> User granted permissions to publish..." });
		postFeed();
	}

	public void onPermissionsAlreadyGranted() {
		Logger.log(this.publisher.logTag, new Object[] { ">>>>> User already has permissions to publish..." });
		postFeed();
	}

	public void onPermissionDenied() {
		if (this.listener != null)
			this.listener.onError(ShareError.PermissionDenied);
	}

	final void postFeed()
	{
		Request.Callback callback = new FeedPublishCallback(this);

		// Posts to the current user's feed through the active session, with the post data
		// converted to a bundle as the request parameters.
		Request feedRequest = new Request(Session.getActiveSession(), "me/feed", this.params.toBundle(), HttpMethod.POST, callback);

		Logger.log(this.publisher.logTag, new Object[] { ">>>>> Publishing..." });
		// Merges the same bundle into the request parameters a second time; keys that are already
		// present are overwritten with equal values.
		feedRequest.getParameters().putAll(this.params.toBundle());
		FacebookHelper.executeRequest(feedRequest, true);
	}
}
