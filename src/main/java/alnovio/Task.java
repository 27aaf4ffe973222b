/*
 * Promise-style task whose result, error or cancelled state is guarded by one lock, plus a list of
 * continuations that run once the task completes. Tasks are only created through
 * newCompletionSource, whose TaskCompleter sets the outcome; forResult, forError and forCancelled
 * use it to build tasks that are already finished. continueWith and continueWithTask either queue
 * a continuation while the task is pending or dispatch it to an executor at once. runContinuations
 * drains the queue and then sets it to null, so a second call would throw NullPointerException.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class Task<TResult> {
    /**
     * BACKGROUND_EXECUTOR and UI_EXECUTOR are public for callers. DEFAULT_EXECUTOR is the executor
     * that the one-argument continueWith and continueWithTask use.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = TaskExecutors.backgroundExecutor();
    private static final Executor DEFAULT_EXECUTOR = TaskExecutors.defaultExecutor();
    public static final Executor UI_EXECUTOR = ThreadPools.getMainExecutor();
    /**
     * These state fields are package-private and have no setters here, so they are written
     * elsewhere in the package; every read in this class holds lock.
     */
    boolean completed;
    boolean cancelled;
    TResult result;
    Exception error;
    /**
     * Guards both the state fields and the continuation list. Calling isCompleted inside
     * continueWith re-enters it, which Java monitors allow because they are reentrant.
     */
    final Object lock = new Object();
    /**
     * Pending continuations; runContinuations sets this to null, after which adding to it would
     * throw NullPointerException.
     */
    private List<Continuation<TResult, Void>> continuations = new ArrayList<Continuation<TResult, Void>>();

    private Task() {
    }


    /**
     * The only way to obtain a Task, because the constructor is private.
     */
    public static TaskCompleter newCompletionSource() {
        Task task = new Task();
        return new TaskCompleter(Objects.requireNonNull(task));
    }

    public boolean isCompleted() {
        synchronized (this.lock) {
            return this.completed;
        }
    }

    public boolean isCancelled() {
        synchronized (this.lock) {
            return this.cancelled;
        }
    }

    /**
     * Faulted means an error is stored, so a task that is cancelled with no error does not count
     * as faulted.
     */
    public boolean isFaulted() {
        synchronized (this.lock) {
            return this.error != null;
        }
    }

    public TResult getResult() {
        synchronized (this.lock) {
            return this.result;
        }
    }

    public Exception getError() {
        synchronized (this.lock) {
            return this.error;
        }
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskCompleter completer = newCompletionSource();
        completer.setResult(result);
        return completer.getTask();
    }

    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompleter completer = newCompletionSource();
        completer.setError(error);
        return completer.getTask();
    }

    public static <TResult> Task<TResult> forCancelled() {
        TaskCompleter completer = newCompletionSource();
        completer.cancelOrThrow();
        return completer.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        TaskCompleter completer = newCompletionSource();

        // Completion is checked and the continuation queued under one lock, so a task that
        // finishes between the check and the add cannot skip it.
        boolean bool = true;
        synchronized (this.lock) {
            bool = isCompleted();
            if (!bool)
                this.continuations.add(new QueuedContinuation(this, completer, continuation, executor));
        }

        // An already completed task has its continuation dispatched after the lock has been
        // released.
        if (bool) {
            runContinuation(completer, continuation, this, executor);
        }
        return completer.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(continuation, DEFAULT_EXECUTOR);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        TaskCompleter completer = newCompletionSource();

        boolean bool = true;
        synchronized (this.lock) {
            bool = isCompleted();
            if (!bool)
                this.continuations.add(new TaskContinuationAdapter(this, completer, continuation, executor));
        }

        // When the task is pending, the new task is returned at once; the queued adapter holds the
        // completer and can finish that task later.
        if (!bool) return completer.getTask();
        runTaskContinuation(completer, continuation, this, executor);

        return (Task<TContinuationResult>) completer.getTask();
    }

    /**
     * This overload takes a plain-result continuation and routes it through continueWithUnwrap
     * with DEFAULT_EXECUTOR.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, TContinuationResult> continuation) {
        return continueWithUnwrap(continuation, DEFAULT_EXECUTOR);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithUnwrap(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        // Wraps the continuation in a ChainedContinuation built with this task, and schedules it
        // through continueWithTask on the given executor.
        return (Task<TContinuationResult>) continueWithTask(new ChainedContinuation(this, continuation), executor);
    }


    /**
     * Hands a ThenRunner to the executor; continueWith uses this when the task has already
     * completed.
     */
    static void runContinuation(TaskCompleter completer, Continuation continuation, Task task, Executor executor) {
        executor.execute(new ThenRunner(continuation, task, completer));
    }


    /**
     * Hands a ThenRunnable to the executor; continueWithTask uses this when the task has already
     * completed.
     */
    static void runTaskContinuation(TaskCompleter completer, Continuation continuation, Task task, Executor executor) {
        executor.execute(new ThenRunnable(continuation, task, completer));
    }

    // Runs every queued continuation; afterwards no more can be queued.
    final void runContinuations() {
        synchronized (this.lock) {
            java.util.Iterator iterator = this.continuations.iterator();
            while (iterator.hasNext()) {
                Continuation continuation = (Continuation) iterator.next();
                try {
                    // Each queued entry's then is called with this task while lock is held, so a
                    // continuation that blocks also holds up every reader of this task's state.
                    continuation.then(this);
                } catch (RuntimeException e) {
                    // An exception from any continuation ends the loop before the list is set to
                    // null; checked exceptions are wrapped in RuntimeException.
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Setting the list to null means these continuations cannot be run a second time.
            this.continuations = null;
        }
    }

}
