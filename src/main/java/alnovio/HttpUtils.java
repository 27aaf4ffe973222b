/*
 * Network helpers that open a response stream for a URL, format response headers as text and add a
 * query parameter. openStreamFollowingRedirects tries a plain HttpURLConnection with automatic
 * redirects turned off. When the response carries a Location header, it drops that connection and
 * repeats the GET through fetchStreamWithHttpClient. Both paths use 5-second connect and read
 * timeouts and return null for any status other than 200. The caller must close any non-null
 * stream.
 */
package alnovio;

import android.net.Uri;
import android.text.TextUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {
	/**
	 * Produces "Headers" followed by one name=value line per header; a null response or header
	 * array gives an empty string.
	 */
	public static String headersToString(HttpResponse httpResponse) {
		String text = "";
		if (httpResponse == null) return text;
		
		Header[] allHeaders = httpResponse.getAllHeaders();
		if (allHeaders == null) return text;
		
		StringBuilder sb = new StringBuilder("Headers").append("\n");
		for (Header header : allHeaders) {
			sb.append(header.getName() + "=" + header.getValue()).append("\n");
		}
		text = sb.toString();
		
		return text;
	}
	
	/**
	 * Opens an InputStream for the given URL on a new connection. When the
	 * response asks for a redirect, falls back to HttpClient.
	 * 
	 * @param connection not used
	 * @param url the URL to request
	 * @return An InputStream that can be used to read the response, or null if the status is not 200
	 * @throws IOException on connection errors
	 */
	public static InputStream openStreamFollowingRedirects(HttpURLConnection connection, String url) throws IOException {
		InputStream inputStream = null;
		Uri uri = Uri.parse(url);
		// The connection parameter is ignored; a fresh connection is opened for url.
		HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
		// Identity encoding asks the server for an uncompressed body.
		httpUrlConnection.setRequestProperty("Accept-Encoding", "identity");		
		httpUrlConnection.setConnectTimeout(5000);
		httpUrlConnection.setReadTimeout(5000);
		// isRedirectNeeded turns off automatic redirects before its header read connects, so a
		// redirect response is seen here rather than followed.
		if (isRedirectNeeded(httpUrlConnection)) {
			httpUrlConnection.disconnect();
			inputStream = fetchStreamWithHttpClient(url);
		}
		else {
			// A non-200 response is released and null is returned without throwing.
			if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				httpUrlConnection.disconnect();
			}
			else {
				inputStream = httpUrlConnection.getInputStream();
			}
		}
		return inputStream;
	}

	public static InputStream fetchStreamWithHttpClient(String url) throws IOException {
		InputStream inputStream = null;
		// Each call creates a new client. Its connection manager is shut down when the returned
		// stream is closed or, if no stream is returned, in the finally block below, including
		// when execute throws.
		final DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		httpClient.setParams(httpParams);
		Uri uri = Uri.parse(url);
		HttpGet getRequest = new HttpGet(uri.toString());
		try {
			HttpResponse httpResponse = httpClient.execute(getRequest);
			
			StatusLine statusLine = httpResponse.getStatusLine();
			if (statusLine != null && statusLine.getStatusCode() == HttpStatus.SC_OK) {
				// Wrapping the entity stream ties the client's lifetime to the caller: closing it
				// closes the body and then shuts the client down, even if closing the body throws.
				inputStream = new FilterInputStream(httpResponse.getEntity().getContent()) {
					@Override
					public void close() throws IOException {
						try {
							super.close();
						} finally {
							httpClient.getConnectionManager().shutdown();
						}
					}
				};
			}
		} finally {
			if (inputStream == null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return inputStream;
	}
	
	/**
	 * @return true if the Location header in the response is non-empty
	 */
	private static boolean isRedirectNeeded(HttpURLConnection httpUrlConnection) {
		// This must be set before getHeaderField, which connects and sends the request.
		httpUrlConnection.setInstanceFollowRedirects(false);
		String redirectLocation = httpUrlConnection.getHeaderField("Location");
		// A Location made only of whitespace counts as no redirect.
		boolean redirectNeeded = redirectLocation != null && ! TextUtils.isEmpty(redirectLocation.trim());
		Logger.debug(HttpUtils.class.getSimpleName(), "redirectNeeded=" + redirectNeeded + " url: " + httpUrlConnection.getURL());
		return redirectNeeded;
	}
	
    public static String addQueryParameter(String url, String parameterKey, String parameterValue) {
    	if (url == null || parameterKey == null || parameterValue == null) {
    		return url;
    	}
    	Uri parametrizedUri = Uri.parse(url).buildUpon()
    			.appendQueryParameter(parameterKey, parameterValue)
    			.build();
    	return parametrizedUri.toString();
    }
	
	
	
	
}
