package alnovio;

/**
 * Takes the hole cards off a seat once the seat is ready.
 */
class StageClearAction implements PendingAction {
    final TableController controller;
    final PlayerSeat seat;

    StageClearAction(TableController controller, PlayerSeat seat) {
        this.controller = controller;
        this.seat = seat;
    }

    @Override
    public void run() {
        seat.removeCards();
    }
}
