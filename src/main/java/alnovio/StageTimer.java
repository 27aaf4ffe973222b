/*
 * A repeating timer that reposts itself through BaseApplication's delayed posts. It reads time
 * from the stage's clock, or from elapsedRealtime when there is no stage. Call schedule to set the
 * interval and repeat count, then start. Each run dispatches SCHEDULE, and the last run also stops
 * the timer and dispatches FINISHED.
 */
package alnovio;

import android.os.SystemClock;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

public class StageTimer extends EventDispatcher
  implements Runnable
{
  protected long intervalMillis;
  /**
   * A value of 0 repeats until stop is called.
   */
  protected int repeatCount;
  private StageView stage;
  protected long startTime;
  private int ticks;
  private DispatchEvent scheduledState;
  private DispatchEvent finishedState;
  private boolean running;

  public StageTimer(StageView stage)
  {
    this.stage = stage;
    this.scheduledState = new UiEvent(UiEventType.SCHEDULE);
    this.finishedState = new UiEvent(UiEventType.FINISHED);
  }

  @Override
  public String getLabel()
  {
    return this.name;
  }

  @Override
  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * Moves the base of elapsed time to now without posting anything, so a running timer counts
   * ticks afresh from this point.
   */
  public void updateStartTime()
  {
    if (this.stage != null)
    {
      this.startTime = this.stage.getTime();
      return;
    }
    this.startTime = SystemClock.elapsedRealtime();
  }

  @Override
  public void run()
  {
    if (!this.running)
      return;
    if (this.stage != null)
      this.stage.refresh();
    // Ticks come from elapsed time rather than from counting runs, so a late run catches up; for
    // example, a 1000 ms interval with 2600 ms elapsed rounds to 3.
    this.ticks = Math.round((float)getElapsed() / (float)this.intervalMillis);
    if ((this.repeatCount == 0) || (this.ticks < this.repeatCount))
    {
      long now = currentTime();
      // Removing any pending post keeps at most one run queued.
      BaseApplication.getInstance().cancelPost(this);
      // Next tick is aligned to the start time so the schedule does not drift.
      long delay = this.startTime + (1 + this.ticks) * this.intervalMillis - now;
      // With start 0, interval 1000, 3 ticks and now at 2600, the next run is posted 1400 ms
      // later, at 4000.
      BaseApplication.getInstance().postDelayed(this, delay);
      dispatch(false);
      return;
    }
    // For example, with repeatCount 3 the run whose ticks reach 3 stops the timer and dispatches
    // FINISHED after SCHEDULE.
    stop();
    dispatch(true);
  }

  public long getElapsed()
  {
    if (this.running)
      return currentTime() - this.startTime;
    // Returns -1 while the timer is stopped.
    return -1L;
  }

  private long currentTime()
  {
    if (this.stage != null)
      return this.stage.getTime();
    return SystemClock.elapsedRealtime();
  }

  private void dispatch(boolean finished)
  {
    dispatch(this.scheduledState);
    if (finished)
      dispatch(this.finishedState);
  }

  public void schedule(long intervalMillis, int repeatCount)
  {
    this.intervalMillis = intervalMillis;
    this.repeatCount = repeatCount;
  }

  public void restart()
  {
    start(this.intervalMillis);
  }

  /**
   * delay applies only to the first run; later runs follow intervalMillis measured from startTime.
   */
  public void start(long delay)
  {
    if (this.stage != null)
      this.startTime = this.stage.getTime();
    else
      this.startTime = SystemClock.elapsedRealtime();
    this.running = true;
    this.ticks = 0;
    BaseApplication.getInstance().cancelPost(this);
    BaseApplication.getInstance().postDelayed(this, delay);
  }

  public void stop()
  {
    this.running = false;
    BaseApplication.getInstance().cancelPost(this);
    if (this.stage != null)
      this.stage.refresh();
  }

  @Override
  public void release()
  {
    super.release();
    stop();
  }
}
