/*
 * Starts the owning drawable, then schedules its end callback on a new Handler stored in
 * owner.delayedHandler, where stopAnimation can cancel it.
 */
package alnovio;

import android.os.Handler;

class AnimationStartRunnable implements Runnable {
    final AnimatedFrameDrawable owner;

    AnimationStartRunnable(AnimatedFrameDrawable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.start();
        owner.delayedHandler = new Handler();
        // The delay is twice the total frame duration plus 200 ms; for example 500 ms of frames
        // gives 1200 ms.
        owner.delayedHandler.postDelayed(new AnimationCallbackRunnable(this), owner.getTotalDuration() + (owner.getTotalDuration() + 200));
    }
}
