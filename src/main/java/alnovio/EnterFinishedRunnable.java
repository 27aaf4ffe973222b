/*
 * Resumes the stage scheduler after a popup's display time has elapsed.
 */
package alnovio;

class EnterFinishedRunnable implements Runnable {
	final EnterAnimationCallback parent;

	EnterFinishedRunnable(final EnterAnimationCallback outer) {
		parent = outer;
	}

	@Override
	public void run() {
		StageManager.INSTANCE.getScheduler().resume();
	}
}
