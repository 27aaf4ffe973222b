// Stand-in for the Facebook SDK 3.x widget.WebDialog: the feed and requests dialogs complete at once with what they were given, stored in the local graph.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.internal.LocalGraph;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final Session session;
	private final String action;
	private final Bundle params;
	private OnCompleteListener listener;

	WebDialog(Session session, String action, Bundle params, OnCompleteListener listener) {
		this.session = session;
		this.action = action;
		this.params = params;
		this.listener = listener;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * No dialog appears: the action completes on the main thread with the builder's parameters, so
	 * the user can neither edit nor cancel it.
	 */
	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle values = new Bundle();
				FacebookException error = null;
				try {
					String account = session != null && session.isOpened() ? session.getAccessToken() : null;
					if (action.equals("feed")) {
						values.putString("post_id", LocalGraph.answer(account, "me/feed", params, "POST").getString("post_id"));
					} else {
						String to = params.getString("to");
						List<String> ids = to == null ? new ArrayList<String>() : Arrays.asList(to.split(","));
						// With no recipients given, the Facebook SDK shows a friend picker; here
						// the dialog completes with an empty bundle and stores no request.
						if (!ids.isEmpty()) {
							if (account == null)
								throw new FacebookException("Session is not open");
							values.putString("request", LocalGraph.addRequest(account, ids, params.getString("message"), params.getString("data")));
							for (int i = 0; i < ids.size(); i++)
								values.putString("to[" + i + "]", ids.get(i));
						}
					}
				} catch (FacebookException e) {
					values = null;
					error = e;
				} catch (org.json.JSONException e) {
					values = null;
					error = new FacebookException(e.getMessage());
				}
				if (listener != null)
					listener.onComplete(values, error);
			}
		});
	}

	private abstract static class Builder<T> {
		final Session session;
		final String action;
		final Bundle params;
		OnCompleteListener listener;

		Builder(Session session, String action, Bundle params) {
			this.session = session;
			this.action = action;
			this.params = params != null ? params : new Bundle();
		}

		@SuppressWarnings("unchecked")
		T put(String key, String value) {
			if (value != null)
				params.putString(key, value);
			return (T) this;
		}

		@SuppressWarnings("unchecked")
		public T setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return (T) this;
		}

		public WebDialog build() {
			return new WebDialog(session, action, params, listener);
		}
	}

	public static class FeedDialogBuilder extends Builder<FeedDialogBuilder> {
		public FeedDialogBuilder(Context context, Session session) {
			super(session, "feed", null);
		}

		public FeedDialogBuilder setCaption(String caption) {
			return put("caption", caption);
		}

		public FeedDialogBuilder setDescription(String description) {
			return put("description", description);
		}

		public FeedDialogBuilder setName(String name) {
			return put("name", name);
		}

		public FeedDialogBuilder setSource(String source) {
			return put("source", source);
		}

		public FeedDialogBuilder setLink(String link) {
			return put("link", link);
		}

		public FeedDialogBuilder setPicture(String picture) {
			return put("picture", picture);
		}
	}

	public static class RequestsDialogBuilder extends Builder<RequestsDialogBuilder> {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(session, "apprequests", parameters);
		}

		public RequestsDialogBuilder setTitle(String title) {
			return put("title", title);
		}

		public RequestsDialogBuilder setMessage(String message) {
			return put("message", message);
		}

		public RequestsDialogBuilder setTo(String to) {
			return put("to", to);
		}

		public RequestsDialogBuilder setData(String data) {
			return put("data", data);
		}
	}
}
