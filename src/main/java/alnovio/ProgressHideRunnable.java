/*
 * A runnable bound to one progress id; when run, it asks its progress manager to hide that
 * progress.
 */
package alnovio;

class ProgressHideRunnable implements Runnable {

	final ProgressManager manager;
	private int progressId;

	public ProgressHideRunnable(ProgressManager manager, int progressId) {
		this.manager = manager;
		this.progressId = progressId;
	}

	@Override
	public void run() {

		manager.onHideRequested(this.progressId);
	}
}
