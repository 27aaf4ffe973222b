package alnovio;

/**
 * The application's download queue for single image and asset requests; each request's listener
 * hears when it has finished.
 */
public class EventTracker implements ITelemetry {

	private ImageQueue queue;

	public void start() {
		queue = new ImageQueue();
	}

	public void load(ImageRequest request) {
		queue.load(null, -1, request);
	}

	public void enqueue(ImageRequest request) {
		load(request);
	}

	public void request(ImageRequest request) {
		load(request);
	}

	public void requestImage(ImageRequest request) {
		load(request);
	}

	public void loadImage(ImageRequest request) {
		load(request);
	}

	public void track(ImageRequest request) {
		load(request);
	}

	@Override
	public void submit(ImageRequest request) {
		load(request);
	}

	public void release() {
		if (queue != null) {
			queue.release();
			queue = null;
		}
	}
}
