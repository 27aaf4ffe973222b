package alnovio;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This class handles delayed scheduling of a Runnable. If an additional schedule request is
 * made, the existing schedule request (if any) is canceled and a new one is queued.
 */
public class DelayedTask {
	/**
	 * The executor may be shared, so only this task's own future is ever cancelled.
	 */
	private ScheduledExecutorService executor;
	private Runnable task;
	private ScheduledFuture future;
	private boolean scheduled;
	
	/**
	 * @param executor An executor service presumably used by other components as well
	 * @param task A runnable that should be run delayed (by calling schedule)
	 */
	public DelayedTask(ScheduledExecutorService executor, Runnable task) {
		this.executor = executor;
		this.task = task;
		this.scheduled = false;
	}
	
	/**
	 * Schedule the runnable delayed by the specified delay. Before scheduling, an earlier
	 * scheduled run will be canceled if needed, without an interrupt.
	 * @param delayMillis Delay in Milliseconds
	 */
	public void schedule(long delayMillis) {
		if (future != null) {
			// before we schedule a new future runnable (task), we cancel a prev scheduled task
			future.cancel(false);
		}
		// Only the most recent schedule is tracked.
		future = executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * @return The remaining delay time before starting a runnable, or 0 if no runnable has been scheduled.
	 */
	public long getRemainingDelay() {
		// Once the delay has elapsed, getDelay returns zero or a negative value.
		return (future == null ? 0 : future.getDelay(TimeUnit.MILLISECONDS));
	}
	
}
