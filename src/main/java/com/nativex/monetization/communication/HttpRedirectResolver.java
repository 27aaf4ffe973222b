package com.nativex.monetization.communication;

import android.net.Uri;
import android.os.AsyncTask;

import com.nativex.common.Log;
import com.nativex.common.OnTaskCompletedListener;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

import java.util.HashSet;
import java.util.Set;

/**
 * AsyncTask that determines the final address of a uri by following all redirects. 
 * 
 * 
 */
public class HttpRedirectResolver extends AsyncTask<Uri, Integer, Uri> {

	public static final String USER_AGENT_HEADER = "User-Agent";
	public static final String LOCATION_HEADER = "location";
	public static final String RTSP_PROTOCOL = "rtsp";
	public static final int RTSP_PORT = 554;

	private OnTaskCompletedListener taskCompletedListener = null;

	/**
	 * When set, this client is used by every resolver constructed afterwards instead of a new
	 * DefaultHttpClient.
	 */
	private static HttpClient testClient = null;
	private final HttpClient client;
	private final String userAgent;

	/**
	 * Constructor
	 * 
	 * @param taskCompletedListener listener to be called when the task is finished extracting the final url
	 */
	public HttpRedirectResolver(OnTaskCompletedListener taskCompletedListener) {
		this(null, taskCompletedListener);
	}

	/**
	 * Constructor
	 * 
	 * @param userAgent user agent used in the HTTP requests
	 * @param taskCompletedListener listener to be called when the task is finished extracting the final url
	 */
	public HttpRedirectResolver(String userAgent, OnTaskCompletedListener taskCompletedListener) {
		super();
		this.userAgent = userAgent;
		this.taskCompletedListener = taskCompletedListener;
		if (testClient != null) {
			this.client = testClient;
		} else {
			this.client = new DefaultHttpClient();
		}
		// Registers the rtsp scheme on port 554 with plain sockets, so the client's registry knows
		// the rtsp scheme.
		SchemeRegistry registry = this.client.getConnectionManager().getSchemeRegistry();
		registry.register(new Scheme(RTSP_PROTOCOL, new PlainSocketFactory(), RTSP_PORT));
	}
	
	/* Background task that follows all redirects and returns the final location */
	@Override
	protected Uri doInBackground(Uri... uris) {
		// No uri gives a null result, and more than one throws. Only exactly one uri is followed.
		if (uris.length == 0) {
			return null;
		} else if (uris.length > 1) {
			throw new IllegalStateException("only one uri can be processed at a time");
		} else {
			Uri uri = uris[0];
			Uri nextRedirect = uri;
			// Each pass makes one HEAD request. The loop ends when there is no Location header,
			// the location is rtsp, or the location was already visited. uri always holds the
			// last non-null location reached.
			Set<Uri> visited = new HashSet<Uri>();
			while (nextRedirect != null && visited.add(nextRedirect)) {
				if (isCancelled()) {
					return null;
				}
				try {
					nextRedirect = getRedirectLocation(nextRedirect);
					if (nextRedirect != null) {
						uri = nextRedirect;
					}
				} catch (Exception e) {
					Log.w("COould not get redirect for uri: " + nextRedirect, e);
					return nextRedirect;
				}
			}

			// A cancelled task reports null rather than a partly resolved uri.
			if (isCancelled()) {
				return null;
			} else {
				return uri;
			}
		}
	}
	
	/* After all the redirects are traversed the final location is returned back to the listener */
	@Override
	protected void onPostExecute(Uri uri) {
		// The listener gets the uri as a string, or null when there was no uri or the task was
		// cancelled.
		try {
			if (taskCompletedListener != null) {
				if (uri == null) {
					taskCompletedListener.onTaskCompleted(null);
				} else {
					taskCompletedListener.onTaskCompleted(uri.toString());
				}
			}
		} catch (Exception e) {
			// do nothing, we don't want our listener errors to affect our
			// logic
		}
		super.onPostExecute(uri);
	}

	/* Follows one redirect and returns the next redirect */
	private Uri getRedirectLocation(Uri uri) throws Exception {
		// rtsp locations are never requested and are treated as final. A location with no scheme
		// makes getScheme() return null. The comparison then throws, and doInBackground returns
		// that location as is.
		if (!uri.getScheme().equals(RTSP_PROTOCOL)) {
			HttpHead request = new HttpHead(uri.toString());
			if (userAgent != null) {
				request.setHeader(USER_AGENT_HEADER, userAgent);
			}

			final HttpParams params = request.getParams();
			// Automatic redirects are turned off so the Location header of each response is
			// visible. The loop in doInBackground follows them one hop at a time.
			HttpClientParams.setRedirecting(params, false);

			HttpResponse response = client.execute(request);
			// HttpClient matches header names case-insensitively, so the lowercase constant still
			// finds "Location".
			final Header firstHeader = response.getFirstHeader(LOCATION_HEADER);
			return firstHeader == null ? null : Uri.parse(firstHeader.getValue());
		}

		return null;
	}
}
