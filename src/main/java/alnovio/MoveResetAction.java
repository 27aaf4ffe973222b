/*
 * Queued on a card view built without card values: calls the seat's animateCards with 0, fans the
 * cards, then slides them to their slots with zero duration.
 */
package alnovio;

class MoveResetAction
implements PendingAction {
    final MoveCommitAction owner;

    MoveResetAction(MoveCommitAction moveCommitAction) {
        this.owner = moveCommitAction;
    }

    @Override
    public void run() {
        this.owner.board.animateCards(0.0f);
        this.owner.board.cardsView.playSlideIn();
        this.owner.board.cardsView.slideSprites(0.0f);
    }
}
