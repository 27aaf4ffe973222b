/*
 * Refreshes the info view's values and sets each child's alpha to 0. startQueuedActions then
 * restores alpha 1 unless the view is already shown.
 */
package alnovio;

class ExpandCallback implements PendingAction {
    final PlayerInfoView infoView;

    ExpandCallback(PlayerInfoView infoView) {
        this.infoView = infoView;
    }

    @Override
    public void run() {
        this.infoView.refreshValues();
        this.infoView.setChildrenVisible(false);
        this.infoView.startQueuedActions();
    }
}
