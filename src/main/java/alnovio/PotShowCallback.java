/*
 * Deferred pot step: starts the seat's actions countdown with the given amount and index, then
 * shows the seat's glow.
 */
package alnovio;

class PotShowCallback implements PendingAction {
    final PlayerSeatView seatView;
    final long amount;
    final int index;

    PotShowCallback(PlayerSeatView seatView, long amount, int index) {
        this.seatView = seatView;
        this.amount = amount;
        this.index = index;
    }

    @Override
    public void run() {
        this.seatView.actions.startCountdown(this.amount, this.index);
        this.seatView.glow.setVisible(true);
    }
}
