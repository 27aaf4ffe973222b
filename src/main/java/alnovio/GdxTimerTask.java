/*
 * Timer task whose run only posts execute to the libGDX application thread.
 */
package alnovio;

import com.badlogic.gdx.Gdx;

import java.util.TimerTask;

public abstract class GdxTimerTask extends TimerTask {

  @Override
  public final void run() {
    Gdx.app.postRunnable(new GdxTaskRunner(this));
  }

  public abstract void execute();
}
