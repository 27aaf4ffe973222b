/*
 * Continuation that, when a task finishes, passes its stored completer, fallback and executor to
 * Task.runContinuation.
 */
package alnovio;

import java.util.concurrent.Executor;

class QueuedContinuation implements Continuation {
    final Task task;
    final TaskCompleter continuation;
    final Continuation fallback;
    final Executor executor;

    QueuedContinuation(final Task task, final TaskCompleter continuation, final Continuation fallback, final Executor executor) {
        super();
        this.task = task;
        this.continuation = continuation;
        this.fallback = fallback;
        this.executor = executor;
    }

    @Override
    public Object then(final Task task) {
        return this.runContinuation(task);
    }

    /**
     * The finished task given to then is the one handed on, not the task stored at construction,
     * and the result is always null.
     */
    public Void runContinuation(final Task task) {
        Task.runContinuation(this.continuation, this.fallback, task, this.executor);
        return null;
    }
}
