/*
 * Pending action held by one split stack. When that stack fires it, the stack awards its winner's
 * text using the parent runnable's count, bet and last flag, with no follow-up action.
 */
package alnovio;

class BetChipCallback implements PendingAction {

    final PotDisplay stack;
    final PositionedText chip;
    final BetAnimationRunnable parent;

    BetChipCallback(BetAnimationRunnable betAnimationRunnable, PotDisplay potStack, PositionedText newText) {
        parent = betAnimationRunnable;
        stack = potStack;
        chip = newText;
    }

    @Override
    public void run() {
        stack.awardPot(chip, null, parent.count,
                parent.bet, parent.last);
    }
}
