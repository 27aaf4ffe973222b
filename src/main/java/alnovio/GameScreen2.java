/*
 * Base for a screen that owns a StageView and passes key presses to subclasses through onKey,
 * after invalidating the stage. pauseScreen stops the pinger before calling the subclass hook.
 * onScreenResume clears the message list, stops the timer and turns animation off. release tears
 * down the dispatcher, then the stage, pinger, timer and message list.
 */
package alnovio;

import android.view.KeyEvent;

import com.telletia.infra.engine.components.StageView;

import java.util.Vector;

public abstract class GameScreen2 extends EventDispatcher {
    protected StageView stage;
    private Vector<GameMessage> listeners;
    private StageTimer timer;
    private boolean animating;
    private ConnectionPinger pinger;
    /**
     * Subclass hook; returning false reports the key as not handled.
     */
    protected boolean onKey(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean handleKey(int keyCode, KeyEvent event) {
        stage.invalidateStage();
        return onKey(keyCode, event);
    }

    public void stopPinger() {

        Logger.log(this, "Stopping game pinger");
        if (pinger != null)
            pinger.stop();
    }

    protected void onScreenPause() {
        Logger.log(this, "onPause()");

    }

    public void setAnimating(boolean state) {
        Logger.log(this, "setAnimationState()", "state=", state);
        stage.invalidateStage();
        animating = state;

    }

    /**
     * Stops the pinger before calling onScreenPause().
     */
    public final void pauseScreen() {
        Logger.log(this,"pause()");
        stopPinger();
        onScreenPause();
    }

    public void onScreenResume() {
        Logger.log(this, "onResume()");
        if (listeners != null)
            listeners.clear();
        if (timer != null)
            timer.stop();
        setAnimating(false);
    }

    @Override
    public void release() {
        Logger.log(this, "dispose()");
        super.release();
        dispatch(new UiEvent(UiEventType.DISPOSE));
        if (pinger != null) {
            pinger.release();
            // pinger and timer are nulled after release so a repeated release call skips them.
            pinger = null;
        }
        if (stage != null) {
            stage.dispose();
        }
        if (timer != null) {
            timer.release();
            timer = null;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

    }
}
