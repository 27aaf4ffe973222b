/*
 * Pending action that, when run, pushes the seat's current player data into the seat's betting
 * panel.
 */
package alnovio;

class BoardRefreshAction
implements PendingAction {
    final PlayerSeat board;

    BoardRefreshAction(PlayerSeat playerSeat) {
        this.board = playerSeat;
    }

    @Override
    public void run() {
        this.board.bettingPanel.setSeatData(this.board.player);
    }
}
