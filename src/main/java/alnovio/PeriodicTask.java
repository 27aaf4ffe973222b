/*
 * Runs a task on one background thread with a fixed delay between runs, and can pause and resume
 * it. start schedules the task, and stop cancels it while saving the time remaining until its next
 * run. The next start waits that remaining time before the first run.
 */
package alnovio;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PeriodicTask {

	private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private long delayMillis;
	private long periodMillis;
	private Runnable task;
	private ScheduledFuture future;
	private boolean paused;

	public PeriodicTask(Runnable task, long delayMillis, long periodMillis) {
		this.task = task;
		this.delayMillis = delayMillis;
		this.periodMillis = periodMillis;
		// The object starts paused, so the first start call schedules the task.
		paused = true;
	}

	public void start() {
		if (paused) {
			future = executor.scheduleWithFixedDelay(task, delayMillis, periodMillis,
					TimeUnit.MILLISECONDS);
			paused = false;
		}
	}

	public void stop() {
		if (!paused) {
			// For example, stopping 300 ms before a run makes the next start wait 300 ms before
			// its first run.
			delayMillis = future.getDelay(TimeUnit.MILLISECONDS);
			future.cancel(false);
			paused = true;
		}
	}
}
