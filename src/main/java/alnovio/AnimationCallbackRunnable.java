/*
 * Fires once the delay posted by AnimationStartRunnable expires, and calls the owning drawable's
 * listener only if one is still set then.
 */
package alnovio;

class AnimationCallbackRunnable implements Runnable {
    final AnimationStartRunnable parent;

    AnimationCallbackRunnable(AnimationStartRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.owner.listener != null) {
            parent.owner.listener.onAnimationEnd();
        }
    }
}
