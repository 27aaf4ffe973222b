/*
 * Supplies a factory for bounded thread pools sized from the processor count, plus one shared
 * executor held by the single private instance.
 */
package alnovio;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ThreadPools {
  private static final ThreadPools instance = new ThreadPools();
  private static final int cpuCount = Runtime.getRuntime().availableProcessors();
  static final int corePoolSize = cpuCount + 1;
  /**
   * With 4 processors this gives 5 core threads and at most 9.
   */
  static final int maxPoolSize = 2 * cpuCount + 1;

  private final Executor mainExecutor = new MainThreadExecutor();


  private ThreadPools() {
  }

  public static ExecutorService newExecutor() {
    // Threads beyond the core start only when the 128-slot queue is full. With all 9 threads busy
    // and the queue full, the default handler rejects further tasks with
    // RejectedExecutionException; idle threads, core ones included, end after 1 second.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(128));


    allowCoreTimeout(executor, true);
    return executor;
  }


  @SuppressLint("NewApi")
  public static void allowCoreTimeout(
      ThreadPoolExecutor executor,
      boolean allow) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      executor.allowCoreThreadTimeOut(allow);
    }
  }

  public static Executor getMainExecutor() {
    return instance.mainExecutor;
  }
}
