/*
 * Continuation that passes a task's cancellation or error on as a new finished task. Otherwise it
 * completes with a null result, dropping the original value.
 */
package alnovio;

class ResultForwarder implements Continuation {
    @Override
    public Object then(Task task) {
        return forwardResult(task);
    }

    public Task forwardResult(Task task) {
        // Cancellation is checked first, so a task that is both cancelled and faulted is forwarded
        // as cancelled.
        if (task.isCancelled()) {
            return Task.forCancelled();
        }
        if (task.isFaulted()) {
            return Task.forError(task.getError());
        }
        return Task.forResult(null);
    }
}
