package alnovio;

/**
 * Deferred step that hands the seat's current player to its betting panel.
 */
class BoardRefreshAction
implements PendingAction {
    final PlayerSeat board;

    BoardRefreshAction(PlayerSeat playerSeat) {
        this.board = playerSeat;
    }

    @Override
    public void execute() {
        this.board.bettingPanel.setPlayer(this.board.player);
    }
}
