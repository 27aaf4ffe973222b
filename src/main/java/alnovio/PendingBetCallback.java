/*
 * Deferred bet start. When a pot display fires it, it calls startBet with the saved arguments. It
 * then clears PotManager's pendingBet, so later updatePot calls stop attaching it.
 */
package alnovio;

class PendingBetCallback implements PendingAction {
    final PotManager owner;
    private PotInfo bet;
    private boolean last;
    private int seat;

    public PendingBetCallback(final PotManager potManager, int potIndex, PotInfo bet, boolean last) {
        owner = potManager;
        this.bet = bet;
        this.last = last;
        seat = potIndex;
    }

    @Override
    public void run() {
        owner.startBet(seat, bet, last);

        owner.pendingBet = null;
    }

}
