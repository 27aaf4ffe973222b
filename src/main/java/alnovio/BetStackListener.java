/*
 * Listener on a stack's glow animation: when the animation finishes, it runs the stack's tap
 * handling in runDeferredActions, and start and frame events do nothing.
 */
package alnovio;

class BetStackListener implements AnimationListener {

    final BetStack stack;

    BetStackListener(BetStack stack) {
        this.stack = stack;
    }

    public void onFrameUpdate(String s, float v) {
    }

    public void onAnimationStarted(String s) {
    }

    public void onAnimationFinished(String s) {
        stack.runDeferredActions();
    }
}
