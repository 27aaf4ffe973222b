/*
 * Deferred action queued by setPlayer that refreshes the panel's XP bar first and then its star
 * bar.
 */
package alnovio;

class PlayerRefreshTask implements PendingAction {
    final PlayerPanel panel;

    PlayerRefreshTask(PlayerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.createEventHandler();
        this.panel.updateStars();
    }
}
