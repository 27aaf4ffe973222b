/*
 * Continuation that forwards a finished task to Task.runTaskContinuation, along with the
 * completer, next continuation and executor it was built with.
 */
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

    TaskContinuationAdapter(Task sourceTask, TaskCompleter completer, Continuation nextStep, Executor taskExecutor)
    {
        task = sourceTask;
        continuation = completer;
        nextTask = nextStep;
        executor = taskExecutor;
    }

    @Override
    public Object then(Task finishedTask)
    {
        // Continuation returns Object, so this delegates to runContinuation, whose Void result is
        // always null.
        return runContinuation(finishedTask);
    }

    public Void runContinuation(Task finishedTask)
    {
        // The finished task passed in is the one forwarded. The stored task field is not used
        // here.
        Task.runTaskContinuation(continuation, nextTask, finishedTask, executor);
        return null;
    }
}
