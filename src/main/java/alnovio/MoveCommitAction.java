/*
 * Pending action that gives a seat's player a new pair of card values and replaces the seat's card
 * view with a fresh PairSlotView placed next to the seat view. A null array stands for unknown
 * cards: the view gets placeholder cards, and a MoveResetAction is queued on it to lay them out.
 */
package alnovio;

class MoveCommitAction
implements PendingAction {
    final PlayerSeat board;
    final int[] moves;

    MoveCommitAction(PlayerSeat playerSeat, int[] nArray) {
        this.board = playerSeat;
        this.moves = nArray;
    }

    @Override
    public void run() {
        // An empty array stops here; null or non-empty arrays must still pass PlayerSeat.bingo.
        boolean bl = (this.moves == null || this.moves.length != 0) && PlayerSeat.bingo(this.board, this.moves);
        if (!bl) return;
        if (this.board.player != null) {
            this.board.player.cards = this.moves;
            PairSlotView pairSlotView = new PairSlotView(this.board.player);
            if (this.board.cardsView != null) {
                // The new view copies the old view's layout where it qualifies, before the old
                // cards are removed.
                pairSlotView.syncFromPrevious(this.board.cardsView);
                this.board.removeCards();
            }
            this.board.cardsView = pairSlotView;
            bl = this.board.getChildren().contains(this.board.cardsView, true);
            if (!bl) {
                // In state 2, if queued actions start, the cards go just below the seat view in
                // drawing order; otherwise just above it.
                boolean queuedActionsStarted = this.board.getState() == 2 && this.board.startQueuedActions();
                if (queuedActionsStarted) {
                    this.board.addActorBefore(this.board.seatView, this.board.cardsView);
                } else {
                    this.board.addActorAfter(this.board.seatView, this.board.cardsView);
                }
            }
        }
        if (this.moves != null) return;
        this.board.cardsView.queueAction(new MoveResetAction(this));
    }
}
