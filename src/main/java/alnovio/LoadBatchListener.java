/*
 * Counts completions for its batch: each event it receives adds one to the shared counter. When
 * the counter equals the number of listeners, the batch dispatches its event and releases all
 * listeners.
 */
package alnovio;

class LoadBatchListener extends DataRequest implements EventHandler {
	LoadBatch batch;

	protected LoadBatchListener() {
		super(null, 0, null);
	}

	@Override
	public void onDispatchEvent(DispatchEvent dispatchEvent) {
		this.batch.completedCount = 1 + this.batch.completedCount;
		if (this.batch.completedCount == this.batch.loadListeners.size()) {
			this.batch.dispatchOnce();
			this.batch.completeAll();
		}
	}
}
