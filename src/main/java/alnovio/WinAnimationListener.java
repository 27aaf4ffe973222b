/*
 * Listener that ignores start and frame events and hides its WinAnimationView when an animation
 * finishes, so the view disappears after each playback.
 */
package alnovio;

class WinAnimationListener implements AnimationListener {
    final WinAnimationView view;

    WinAnimationListener(WinAnimationView view) {
        this.view = view;
    }

    @Override
    public void onFrameUpdate(String spine, float normalized) {
    }

    @Override
    public void onAnimationStarted(String spine) {
    }

    @Override
    public void onAnimationFinished(String spine) {
        this.view.setVisible(false);
    }
}
