package alnovio;

class BetStackListener implements AnimationListener {

    final BetStack stack;

    BetStackListener(BetStack stack) {
        this.stack = stack;
    }

    public void onEvent(String s, float v) {
    }

    public void onEvent(String s) {
    }

    /**
     * Runs the stack's toggle once the glow animation completes.
     */
    public void onComplete(String s) {
        stack.runDeferredActions();
    }
}
