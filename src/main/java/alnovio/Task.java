package alnovio;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Holds a result, an error or a cancellation; every state read goes through lock, and
 * continuations wait in a list until runContinuations drains it.
 */
public class Task<TResult> {
    public static final ExecutorService BACKGROUND_EXECUTOR = ThreadPools2.backgroundExecutor();
    private static final Executor DEFAULT_EXECUTOR = ThreadPools2.defaultExecutor();
    public static final Executor UI_EXECUTOR = ThreadPools.getMainExecutor();
    boolean completed;
    boolean cancelled;
    TResult result;
    Exception error;
    final Object lock = new Object();
    private List<Continuation<TResult, Void>> continuations = new ArrayList<Continuation<TResult, Void>>();

    private Task() {
    }


    /**
     * Each call makes a new, incomplete task owned by the returned completer.
     */
    public static TaskCompleter newCompletionSource() {
        Task localTask = new Task();
        return new TaskCompleter(Objects.requireNonNull(localTask));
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

    /**
     * Returns a task that is already complete, so continuations added to it are scheduled at once.
     */
    public static <TResult> Task<TResult> forResult(TResult paramTResult) {
        TaskCompleter localTaskCompletionSource = newCompletionSource();
        localTaskCompletionSource.setResult(paramTResult);
        return localTaskCompletionSource.getTask();
    }

    public static <TResult> Task<TResult> forError(Exception paramException) {
        TaskCompleter localTaskCompletionSource = newCompletionSource();
        localTaskCompletionSource.setError(paramException);
        return localTaskCompletionSource.getTask();
    }

    public static <TResult> Task<TResult> forCancelled() {
        TaskCompleter localTaskCompletionSource = newCompletionSource();
        localTaskCompletionSource.cancelOrThrow();
        return localTaskCompletionSource.getTask();
    }

    /**
     * Either queues the continuation or schedules it now. The completed check and the add share
     * the lock, so the continuation cannot be missed by a concurrent runContinuations.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        TaskCompleter localTaskCompletionSource = newCompletionSource();

        boolean bool = true;
        synchronized (this.lock) {
            // isCompleted takes the same monitor again; Java monitors are reentrant, so this
            // cannot deadlock.
            bool = isCompleted();
            if (!bool)
                this.continuations.add(new TaskContinuation2(this, localTaskCompletionSource, continuation, executor));
        }

        // Scheduled after the lock is released, so the executor is never called while this task's
        // monitor is held.
        if (bool) {
            runContinuation(localTaskCompletionSource, continuation, this, executor);
        }
        return localTaskCompletionSource.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> paramContinuation) {
        return continueWith(paramContinuation, DEFAULT_EXECUTOR);
    }

    /**
     * Follows the same queue-or-schedule rule as continueWith, using the adapter for the queued
     * case.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        TaskCompleter localObject = newCompletionSource();

        boolean bool = true;
        synchronized (this.lock) {
            bool = isCompleted();
            if (!bool)
                this.continuations.add(new TaskContinuationAdapter(this, localObject, continuation, executor));
        }

        if (!bool) return localObject.getTask();
        runTaskContinuation(localObject, continuation, this, executor);

        return (Task<TContinuationResult>) localObject.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, TContinuationResult> paramContinuation) {
        return continueWithUnwrap(paramContinuation, DEFAULT_EXECUTOR);
    }

    /**
     * Goes through continueWithTask, so the same queue-or-schedule rule applies.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithUnwrap(Continuation<TResult, TContinuationResult> paramContinuation, Executor paramExecutor) {
        return (Task<TContinuationResult>) continueWithTask(new ChainedContinuation(this, paramContinuation), paramExecutor);
    }


    /**
     * Both helpers only hand a runner to the executor; when it runs depends on that executor.
     */
    static void runContinuation(TaskCompleter paramTaskCompletionSource, Continuation paramContinuation, Task paramTask, Executor paramExecutor) {
        paramExecutor.execute(new ThenRunner(paramContinuation, paramTask, paramTaskCompletionSource));
    }


    static void runTaskContinuation(TaskCompleter paramTaskCompletionSource, Continuation paramContinuation, Task paramTask, Executor paramExecutor) {
        paramExecutor.execute(new ThenRunnable(paramContinuation, paramTask, paramTaskCompletionSource));
    }

    // Runs every queued continuation; afterwards no more can be queued.
    final void runContinuations() {
        synchronized (this.lock) {
            java.util.Iterator localIterator1 = this.continuations.iterator();
            while (localIterator1.hasNext()) {
                Continuation localContinuation = (Continuation) localIterator1.next();
                // An exception stops the loop, and continuations after the failing one are not
                // run.
                try {
                    localContinuation.then(this);
                } catch (RuntimeException localRuntimeException) {
                    throw localRuntimeException;
                } catch (Exception localException) {
                    // Checked exceptions are wrapped so this method need not declare them.
                    throw new RuntimeException(localException);
                }
            }
            // Completed must already be true when this runs; continueWith adds to the list only
            // while completed is false, and that check keeps it from reaching the null list.
            this.continuations = null;
        }
    }

}
