package alnovio;

import java.util.concurrent.Executor;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

/**
 * Hands the finished task to bu.d together with the stored continuation, next step and executor.
 */
class TaskContinuationAdapter
    implements Continuation
{

    final Task task;
    final TaskCompletionSource continuation;
    final Continuation nextTask;
    final Executor executor;

    TaskContinuationAdapter(Task task1, TaskCompletionSource completer, Continuation continuation1, Executor executor1)
    {
        task = task1;
        continuation = completer;
        nextTask = continuation1;
        executor = executor1;
    }

    @Override
    public Object then(Task task1)
    {
        return runContinuation(task1);
    }

    public Void runContinuation(Task task1)
    {
        Task.d(continuation, nextTask, task1, executor);
        // The result is always null.
        return null;
    }
}
