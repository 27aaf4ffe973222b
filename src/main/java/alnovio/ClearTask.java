/*
 * Runnable that calls clear() on its AdjustImpl target when it runs.
 */
package alnovio;

class ClearTask implements Runnable {
	final AdjustImpl target;

	ClearTask(AdjustImpl target) {
		this.target = target;
	}

	@Override
	public void run() {
		this.target.clear();

	}

}
