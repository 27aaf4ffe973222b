package alnovio;

/**
 * Takes image and asset requests to download.
 */
public interface ITelemetry {

	void submit(ImageRequest request);
}
