package alnovio;

/**
 * Sent to a request's own client when that request has loaded or failed.
 */
public class ImageLoadEvent extends DispatchEvent {
	public enum Status {
		SUCCEEDED, FAILURE;
	}

	public final ImageRequest request;
	public final ImageRequest payload;
	public final ImageRequest task;

	public ImageLoadEvent(Status status, ImageRequest request) {
		super(status);
		this.request = request;
		this.payload = request;
		this.task = request;
	}

	@Override
	public int getDispatchMacroType() {
		return 7;
	}

	public Status getStatus() {
		return (Status) microType;
	}

	public Status getResult() {
		return getStatus();
	}

	public Status getResultCode() {
		return getStatus();
	}
}
