/*
 * When run, hides the seat view's XP popup; initPopup queues it.
 */
package alnovio;

class SeatHideCallback implements PendingAction {
    final PlayerSeatView seatView;

    SeatHideCallback(PlayerSeatView seatView) {
        this.seatView = seatView;
    }

    @Override
    public void run() {
        this.seatView.popup.setVisible(false);
    }
}
