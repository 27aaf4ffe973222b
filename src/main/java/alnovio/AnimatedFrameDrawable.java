/*
 * Plays a copy of another AnimationDrawable's frames, with an optional delayed start and an end
 * callback. scheduleRestart posts an AnimationStartRunnable on handler. That runnable starts the
 * drawable and posts an AnimationCallbackRunnable on delayedHandler, which notifies listener.
 * stopAnimation clears pending work on both handlers. reset also drops the listener and both
 * handlers.
 */
package alnovio;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

public class AnimatedFrameDrawable extends AnimationDrawable {
    private View hostView;
    private int frameDelay;
    Handler delayedHandler;
    private Handler handler;
    AnimationEndListener listener;

    /**
     * Copies each frame with its own duration, so the source drawable's later changes don't affect
     * this one; new Handler() binds to the constructing thread's Looper.
     */
    public AnimatedFrameDrawable(AnimationDrawable drawable, View hostView) {
        for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
            this.addFrame(drawable.getFrame(i), drawable.getDuration(i));
        }
        this.handler = new Handler();
        this.hostView = hostView;
    }

    public void scheduleRestart(boolean randomDelay) {
        // A true argument starts at once; false waits frameDelay ms, which is 0 until
        // setFrameDelay is called.
        handler.postDelayed(new AnimationStartRunnable(this), randomDelay ? 0 : this.frameDelay);

    }

    public void stopAnimation() {
        // The frame cycle stops first, then queued start and end callbacks are removed, so a
        // pending start can't restart it and a pending end can't fire.
        super.stop();
        if (delayedHandler != null) {
            delayedHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Sums every frame's duration, e.g. frames of 100 and 150 ms give 250; AnimationStartRunnable
     * bases its end delay on this.
     */
    public long getTotalDuration() {
        int duration = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            duration += getDuration(i);
        }

        return duration;
    }

    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    public void reset() {
        // Callbacks are removed before the handler fields are nulled; once the references are gone
        // they could no longer be cancelled.
        stopAnimation();
        this.listener = null;
        this.handler = null;
        this.delayedHandler = null;
    }

    @Override
    public boolean selectDrawable(int index) {

        // Invalidating the host on each frame change makes the view redraw with the new frame.
        if (hostView != null) {
            hostView.invalidate();
        }

        return super.selectDrawable(index);
    }

}
