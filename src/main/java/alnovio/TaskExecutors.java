package alnovio;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The task cluster's executors: a pool for background work and the inline executor that tasks
 * continue on by default.
 */
final class TaskExecutors {
    private static final TaskExecutors instance = new TaskExecutors();
    private final ExecutorService background = ThreadPools.newExecutor();
    private final Executor immediate = new DepthLimitedExecutor();

    private TaskExecutors() {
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
