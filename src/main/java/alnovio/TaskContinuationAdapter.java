package alnovio;

import java.util.concurrent.Executor;

/**
 * Hands the finished task to Task.runTaskContinuation together with the stored continuation, next step and executor.
 */
class TaskContinuationAdapter
    implements Continuation
{

    final Task task;
    final TaskCompleter continuation;
    final Continuation nextTask;
    final Executor executor;

    TaskContinuationAdapter(Task task1, TaskCompleter completer, Continuation continuation1, Executor executor1)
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
        Task.runTaskContinuation(continuation, nextTask, task1, executor);
        // The result is always null.
        return null;
    }
}
