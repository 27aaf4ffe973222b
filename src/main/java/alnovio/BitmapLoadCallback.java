package alnovio;

/**
 * From BitmapHelper, onLoaded arrives on the render thread and onError on the calling thread.
 */
public interface BitmapLoadCallback {

	void onLoaded(gm texture);

	void onError(Exception e);

}
