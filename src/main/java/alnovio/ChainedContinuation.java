/*
 * A continuation that turns a failed task into a new faulted task and a cancelled task into a new
 * cancelled task, and otherwise chains the wrapped continuation onto the task.
 */
package alnovio;


class ChainedContinuation implements Continuation {
    final Task previousTask;
    final Continuation continuation;

    ChainedContinuation(Task task, Continuation continuation) {
        this.previousTask = task;
        this.continuation = continuation;
    }

    @Override
    public Object then(Task task) {
        return this.resolveTask(task);
    }

    // Passes on a failure or cancellation, otherwise continues with the wrapped continuation
    public Task resolveTask(Task task) {
        // Faults are checked before cancellation, so a task that is both is forwarded as a
        // failure.
        if (task.isFaulted()) {
            return Task.forError(task.getError());
        }
        if (task.isCancelled()) {
            return Task.forCancelled();
        }
        return task.continueWithTask(this.continuation);
    }
}
