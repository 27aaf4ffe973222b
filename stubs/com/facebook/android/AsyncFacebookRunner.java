// Stand-in for the old Facebook Android API's AsyncFacebookRunner: requests are answered on a worker thread by the local graph.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;
import com.facebook.FacebookException;
import com.facebook.internal.LocalGraph;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			public void run() {
				String response;
				try {
					response = LocalGraph.answer(fb.getAccessToken(), graphPath, new Bundle(), "GET").toString();
				} catch (FacebookException e) {
					// Failures reach onComplete as an error JSON body; the old Facebook runner
					// reports I/O and URL failures through the listener's exception methods
					// instead.
					response = "{\"error\":{\"message\":\"" + e.getMessage().replace("\"", "'") + "\"}}";
				}
				listener.onComplete(response, null);
			}
		}.start();
	}

	public void logout(Context context, final RequestListener listener) {
		new Thread() {
			public void run() {
				fb.setAccessToken(null);
				listener.onComplete("true", null);
			}
		}.start();
	}
}
