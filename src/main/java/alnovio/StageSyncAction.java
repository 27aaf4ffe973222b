package alnovio;

/**
 * Applies a player's action to the seat, then moves the seat's chips to the bet, which releases
 * the "PlayersAction_<name>_<bet>" lock.
 */
class StageSyncAction implements PendingAction {
    final TableController controller;
    final PlayerSeat seat;
    final PlayerAction action;

    StageSyncAction(TableController controller, PlayerSeat seat, PlayerAction action) {
        this.controller = controller;
        this.seat = seat;
        this.action = action;
    }

    @Override
    public void run() {
        seat.applyResult(action);
        StageManager.INSTANCE.getChatManager().addPlayerChips(action.betAmount, seat.getPlayerName());
    }
}
