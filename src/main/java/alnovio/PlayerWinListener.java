/*
 * Listener for the win animation that ignores start and frame events and shows the player panel's
 * win sprite once the animation finishes.
 */
package alnovio;

class PlayerWinListener implements AnimationListener {
    final PlayerPanel panel;

    PlayerWinListener(PlayerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStarted(String spine) {
    }

    @Override
    public void onFrameUpdate(String spine, float normalized) {
    }

    @Override
    public void onAnimationFinished(String spine) {
        this.panel.winSprite.setVisible(true);
    }
}
