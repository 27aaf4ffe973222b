/*
 * Carries one load-queue event: its kind, the request it concerns, and the total, completed and
 * failed counts. Several fields and getters hold or return the same value under different names.
 */
package alnovio;

/**
 * A queue's progress: PROGRESS or FAILURE for one request, then COMPLETE (or
 * COMPLETE_WITH_FAILURE) with the counts once nothing is left.
 */
public class LoadEvent extends DispatchEvent {
	public final ImageRequest request;
	public final ImageRequest bundle;
	/**
	 * request, bundle and origin all hold the same ImageRequest, which may be null.
	 */
	public final ImageRequest origin;
	public final int total;
	/**
	 * total and totalCount are equal.
	 */
	public final int totalCount;
	public final int completedCount;
	/**
	 * completedCount and loaded both hold the completed count.
	 */
	public final int loaded;
	public final int failedCount;

	public LoadEvent(LoadEventType type, ImageRequest request, int total, int completed, int failed) {
		super(type);
		this.request = request;
		this.bundle = request;
		this.origin = request;
		this.total = total;
		this.totalCount = total;
		this.completedCount = completed;
		this.loaded = completed;
		this.failedCount = failed;
	}

	@Override
	public int getDispatchMacroType() {
		return 8;
	}

	public LoadEventType getType() {
		// The type handed to the superclass constructor is cast back to LoadEventType here; the
		// four getters below all return this same value.
		return (LoadEventType) microType;
	}

	public LoadEventType getLoadType() {
		return getType();
	}

	public LoadEventType getStatus() {
		return getType();
	}

	public LoadEventType getEventType() {
		return getType();
	}

	public LoadEventType getLoadEventType() {
		return getType();
	}

	public ImageLoadError getErrorType() {
		// Gives the request's error, or null when the event carries no request.
		return request != null ? request.error : null;
	}
}
