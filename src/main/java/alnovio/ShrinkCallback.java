/*
 * Offsets a pair's stacks by 0.8 of the secondary's width: LEFT moves the main bet, and RIGHT
 * moves the secondary. Example: a width of 100 gives x 80.
 */
package alnovio;

class ShrinkCallback implements PendingAction {
    final BetPair pair;

    ShrinkCallback(BetPair pair) {
        this.pair = pair;
    }

    public void run() {
        if (pair.side == BetSide.LEFT) {
            pair.mainBet.setX(pair.secondaryBet.getWidth() * 0.8f);
        } else {
            pair.secondaryBet.setX(pair.secondaryBet.getWidth() * 0.8f);
        }
    }
}
