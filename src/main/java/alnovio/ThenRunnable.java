/*
 * Runs one chained step: then() receives the stored task. A null result completes the completer
 * with null, a non-null result is cast to Task and this runnable is attached to it through
 * TaskContinuation, and any exception, including a failed cast, becomes the completer's error.
 */
package alnovio;

final class ThenRunnable implements Runnable {
	final Task next;
	final TaskCompleter completer;
	final Continuation task;

	ThenRunnable(Continuation task, Task next, TaskCompleter completer) {
		this.task = task;
		this.next = next;
		this.completer = completer;
	}

	@Override
	public void run() {
		try {
			final Object next = task.then(ThenRunnable.this.next);
			if (next == null) {
				completer.setResult(null);
			} else {
				((Task) next).continueWith(new TaskContinuation(ThenRunnable.this));
			}
		} catch (Exception e) {
			completer.setError(e);
		}
	}
}
