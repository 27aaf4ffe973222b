// Stand-in for the Facebook SDK 3.x widget.FacebookDialog: the native app is never present, so callers use WebDialog.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class FacebookDialog {
	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
	}

	/**
	 * Every setter ignores its argument, and build returns an empty dialog.
	 */
	public static class ShareDialogBuilder {
		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setCaption(String caption) {
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			return this;
		}

		public ShareDialogBuilder setLink(String link) {
			return this;
		}

		public ShareDialogBuilder setName(String name) {
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog();
		}
	}

	/**
	 * Always false, so callers never reach present, which throws.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return false;
	}

	public PendingCall present() {
		throw new UnsupportedOperationException("The Facebook app is not installed");
	}

	public static boolean getNativeDialogDidComplete(Bundle result) {
		return result.getBoolean("com.facebook.platform.extra.DID_COMPLETE");
	}

	public static String getNativeDialogCompletionGesture(Bundle result) {
		return result.getString("com.facebook.platform.extra.COMPLETION_GESTURE");
	}

	public static String getNativeDialogPostId(Bundle result) {
		return result.getString("com.facebook.platform.extra.POST_ID");
	}
}
