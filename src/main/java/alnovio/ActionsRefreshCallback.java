/*
 * Deferred step that calls playAll on the seat view's actions actor when the queue runs it.
 */
package alnovio;

class ActionsRefreshCallback implements PendingAction {
    final PlayerSeatView seatView;

    ActionsRefreshCallback(PlayerSeatView seatView) {
        this.seatView = seatView;
    }

    @Override
    public void run() {
        this.seatView.actions.playAll();
    }
}
