package alnovio;

import java.util.concurrent.Executor;

/**
 * Hands the finished task to bu.d together with the stored continuation, next step and executor.
 */
class TaskContinuationAdapter
    implements bt
{

    final bu task;
    final cc continuation;
    final bt nextTask;
    final Executor executor;

    TaskContinuationAdapter(bu task1, cc completer, bt continuation1, Executor executor1)
    {
        task = task1;
        continuation = completer;
        nextTask = continuation1;
        executor = executor1;
    }

    @Override
    public Object then(bu task1)
    {
        return runContinuation(task1);
    }

    public Void runContinuation(bu task1)
    {
        bu.d(continuation, nextTask, task1, executor);
        // The result is always null.
        return null;
    }
}
