// Stand-in for the Facebook SDK 3.x Request: answered on the main thread by the local graph (internal.LocalGraph).
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import com.facebook.internal.LocalGraph;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod method;
	private Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
		this.method = method != null ? method : HttpMethod.GET;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				if (callback != null)
					callback.onCompleted(response.getGraphObjectAs(GraphUser.class), response);
			}
		});
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, HttpMethod.GET, callback);
	}

	public static Request newDeleteObjectRequest(Session session, String id, Callback callback) {
		return new Request(session, id, null, HttpMethod.DELETE, callback);
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putParcelable("picture", image);
		return new Request(session, "me/photos", parameters, HttpMethod.POST, callback);
	}

	public final Bundle getParameters() {
		return parameters;
	}

	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * The reply comes from LocalGraph on the main Looper with no network call, and nothing is
	 * returned, where the SDK returns a RequestAsyncTask.
	 */
	public final void executeAsync() {
		Session.MAIN.post(new Runnable() {
			public void run() {
				Response response;
				if (session == null || !session.isOpened()) {
					response = new Response(null, new FacebookRequestError(FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION, "Session is not open"));
				} else {
					try {
						response = new Response(GraphObject.Factory.create(LocalGraph.answer(session.getAccessToken(), graphPath, parameters, method.name())), null);
					} catch (FacebookException e) {
						response = new Response(null, new FacebookRequestError(FacebookRequestError.Category.OTHER, e.getMessage()));
					}
				}
				if (callback != null)
					callback.onCompleted(response);
			}
		});
	}

	/**
	 * Sent one by one rather than as one batch; callbacks follow in array order, as all are posted
	 * to the same Looper.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests)
			request.executeAsync();
	}

	@Override
	public String toString() {
		return "{Request " + method + " " + graphPath + " " + parameters + "}";
	}
}
