/*
 * When the queued step from createEventHandler runs, shows the seat's timer panel and plays its
 * animations.
 */
package alnovio;

class TimerStartCallback implements PendingAction {
    final PlayerSeatView seatView;

    TimerStartCallback(PlayerSeatView seatView) {
        this.seatView = seatView;
    }

    @Override
    public void run() {
        this.seatView.timerPanel.setVisible(true);
        this.seatView.timerPanel.playAll();
    }
}
