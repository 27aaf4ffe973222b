/*
 * Fires when a new chip widget is ready. It releases the start-hand lock, the per-player action
 * lock (named from the widget's player name and amount) and the chip-update lock, then lets the
 * widget run its queued actions.
 */
package alnovio;

class StartHandCallback implements PendingAction {
    final PotManager owner;
    final ChipWidget player;

    StartHandCallback(PotManager owner, ChipWidget player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void run() {
        StageManager.INSTANCE.getHoldemController().unlock("StartHand");
        StageManager.INSTANCE.getHoldemController().unlock("PlayersAction_" + player.getPlayerName() + "_" + player.getAmount());
        StageManager.INSTANCE.getHoldemController().unlock("AddPlayerChips");

        player.startQueuedActions();
    }
}
