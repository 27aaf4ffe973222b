package alnovio;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The task cluster's executors: a pool for background work and the inline executor that tasks
 * continue on by default.
 */
final class ThreadPools2 {
    private static final ThreadPools2 instance = new ThreadPools2();
    private final ExecutorService background = ThreadPools.newExecutor();
    private final Executor immediate = new DepthLimitedExecutor();

    private ThreadPools2() {
    }

    public static ExecutorService backgroundExecutor() {
        return instance.background;
    }

    public static Executor defaultExecutor() {
        return instance.immediate;
    }

    public static ExecutorService getExecutor() {
        return instance.background;
    }
}
