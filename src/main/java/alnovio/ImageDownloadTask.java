/*
 * Downloads one friend avatar in the background and puts it into a row holder only if that row
 * still shows the same position and URL. The adapter creates one task per bound row and registers
 * it in FriendsListAdapter.pendingTasks, and the task removes itself once it finishes. The fetch
 * is a blocking HTTP GET with connect and read timeouts. Exceptions are logged and leave the
 * avatar empty.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class ImageDownloadTask extends AsyncTask<Object, Object, Object> {
	final FriendsListAdapter adapter;
	private String url;
	private int position;
	private FriendRowHolder holder;

	public ImageDownloadTask(FriendsListAdapter friendsListAdapter, int aPosition, FriendRowHolder aHolder, String aUrl) {
		adapter = friendsListAdapter;
		position = aPosition;
		holder = aHolder;
		url = aUrl;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The result stays null on any failure, which onPostExecute treats as nothing to show.
		Bitmap res = null;
		try {
			InputStream downloadStream = openImageStream(url);
			if (downloadStream != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(downloadStream);
				// The stream is closed only after decoding finishes. decodeStream returns null for
				// data it cannot decode.
				downloadStream.close();
				res = bitmap;
			}
		} catch (Exception e) {
			Logger.logError(this, e, "Failed Downloading Friend Image: URL= " + url);
		}
		return res;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The holder may have been recycled for another row since this task started. Both position
		// and URL must still match, or the bitmap would land on the wrong friend.
		if (holder.position == position && holder.url.equals(url) && result != null) {
			holder.avatarImage.setImageBitmap((Bitmap) result);
		}
		// The task is removed whether or not the image was shown.
		FriendsListAdapter.pendingTasks.remove(this);
	}

	private InputStream openImageStream(String aFileUrl) {

		InputStream inputStream = null;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// Timeouts are in milliseconds: 5000 allows five seconds to connect and five seconds
			// of silence while reading.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			httpclient.setParams(httpParameters);

			Uri uri = Uri.parse(aFileUrl);
			HttpRequestBase request = new HttpGet(uri.toString());
			HttpResponse response = httpclient.execute(request);

			StatusLine statusLine = response.getStatusLine();
			// Any status other than 200 becomes a FileNotFoundException, which doInBackground
			// catches and logs.
			if ((statusLine == null) || (statusLine.getStatusCode() != HttpStatus.SC_OK)) {

				throw new FileNotFoundException(uri + " Error Response Code : "
						+ response.getStatusLine());
			}

			HttpEntity httpEntity = response.getEntity();
			inputStream = httpEntity.getContent();

		} catch (Throwable t) {
			// sneakyThrow never returns. It rethrows the original throwable unwrapped, and the
			// throw keyword only lets this line end the method.
			throw ImageDownloadTask.<RuntimeException>sneakyThrow(t);
		}
		return inputStream;
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable propagates with its own
		// type.
		throw (T) thrown;
	}

}
