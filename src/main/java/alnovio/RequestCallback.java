/*
 * Receives a DownloadRequest's outcome; success is false on failed completion.
 */
package alnovio;

public interface RequestCallback {
	void onResult(boolean success, DownloadRequest request);
}
