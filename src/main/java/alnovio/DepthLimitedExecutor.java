/*
 * Runs submitted tasks on the calling thread and counts how deeply they nest per thread. Once that
 * count passes the limit, it hands tasks to the shared pool instead.
 */
package alnovio;

import java.util.concurrent.Executor;

class DepthLimitedExecutor implements Executor {
    /**
     * Per-thread count of execute calls on the stack; an absent entry counts as zero.
     */
    private ThreadLocal<Integer> depth = new ThreadLocal<>();

    private int enter() {
        Integer current = this.depth.get();
        if (current == null) {
            current = 0;
        }
        Integer incremented = Integer.valueOf(current.intValue() + 1);
        this.depth.set(incremented);
        return incremented.intValue();
    }

    private int exit() {
        Integer current = this.depth.get();
        if (current == null) {
            current = 0;
        }
        int remaining = current.intValue() - 1;
        if (remaining == 0) {
            // Removing the entry at zero leaves no ThreadLocal value behind on the thread.
            this.depth.remove();
        } else {
            this.depth.set(Integer.valueOf(remaining));
        }
        return remaining;
    }

    // Runs tasks inline until this thread's nesting depth exceeds 15, then hands them to the pool.
    @Override
    public void execute(Runnable runnable) {
        int currentDepth = enter();
        try {
            if (currentDepth <= 15) {
                runnable.run();
            } else {
                TaskExecutors.getExecutor().execute(runnable);
            }
        } finally {
            // This runs in finally, so a task that throws still lowers the count. Example: the
            // 16th nested call on one thread is the first to go to the pool.
            exit();
        }
    }
}
