/*
 * Last step of a pair's exit animation: finds the seat of the pair's player and removes that
 * seat's cards unless the player is local.
 */
package alnovio;

class NotifyPartnerTask
implements Runnable {
    final PairSlotView target;

    NotifyPartnerTask(PairSlotView pairSlotView) {
        this.target = pairSlotView;
    }

    @Override
    public void run() {
        PlayerSeat playerSeat = StageManager.INSTANCE.getSeatManager().findSeat(this.target.level.playerAtSeat.playerId);
        if (playerSeat == null) return;
        if (this.target.level.isLocalPlayer()) return;
        playerSeat.removeCards();
    }
}
