/*
 * Timer taking delays in seconds and remembering only the last scheduled task, which cancelTask
 * cancels.
 */
package alnovio;

import java.util.Timer;

public class TaskTimer extends Timer
{
  private final int millisPerSecond = 1000;
  private GdxTimerTask task;

  public void schedule(GdxTimerTask task, float delay) {
    // Seconds become milliseconds truncated to long: 1.5 gives 1500.
    super.schedule(task, (long)(millisPerSecond * delay));
    this.task = task;
  }

  public void scheduleRepeating(GdxTimerTask task, float startAfter, float delay) {
    super.schedule(task, (long)(millisPerSecond * startAfter), (long)(millisPerSecond * delay));
    this.task = task;
  }

  public void cancelTask() {
    if (task != null) {
      task.cancel();
      task = null;
    }
  }
}
