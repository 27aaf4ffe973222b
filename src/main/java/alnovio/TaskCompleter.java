/*
 * Write side of a Task. Each setter takes the task's lock, completes the task at most once with a
 * result, an error or a cancellation, wakes threads waiting on the lock, and runs the
 * continuations while still holding it. The try methods return whether they completed the task;
 * cancelOrThrow, setResult and setError throw IllegalStateException instead when it was already
 * completed.
 */
package alnovio;

public class TaskCompleter {
	final Task task;
	
	TaskCompleter(Task task) {
		this.task = task;
	}
	
	public Task getTask() {
		return task;
	}
	
	public boolean cancel() {
		synchronized (task.lock) {
			// The check and the writes happen under one lock, so of two racing callers only the
			// first succeeds and the second gets false.
			if (task.completed) {
				return false;
			}
			
			task.completed = true;
			task.cancelled = true;
			task.lock.notifyAll();
			task.runContinuations();
		}
		return true;
	}
	
	public boolean trySetResult(Object result) {
		synchronized (task.lock) {
			if (task.completed) {
				return false;
			}
			
			task.completed = true;
			task.result = result;
			task.lock.notifyAll();
			task.runContinuations();
		}
		return true;
	}
	
	public boolean trySetError(Exception error) {
		synchronized (task.lock) {
			if (task.completed) {
				return false;
			}
			
			task.completed = true;
			task.error = error;
			task.lock.notifyAll();
			task.runContinuations();
		}
		return true;
	}
	
	public void cancelOrThrow() {
		if (!cancel()) {
			throw new IllegalStateException("Cannot cancel a completed task.");
		}
	}
	
	public void setResult(Object result) {
		if (!trySetResult(result)) {
			throw new IllegalStateException("Cannot set the result of a completed task.");
		}
	}
	
	public void setError(Exception error) {
		if (!trySetError(error)) {
			throw new IllegalStateException("Cannot set the error on a completed task.");
		}
	}
}
