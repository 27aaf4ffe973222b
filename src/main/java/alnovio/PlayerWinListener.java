package alnovio;

class PlayerWinListener implements AnimationListener {
    final PlayerPanel panel;

    PlayerWinListener(PlayerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(String spine) {
    }

    @Override
    public void onAnimationProgress(String spine, float normalized) {
    }

    /**
     * The panel's win sprite appears only once the win animation finishes. Start and progress
     * events are ignored.
     */
    @Override
    public void onAnimationComplete(String spine) {
        this.panel.winSprite.setVisible(true);
    }
}
