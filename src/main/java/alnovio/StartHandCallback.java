package alnovio;

/**
 * Completes the three tasks a chip update holds, with names matching logPlayerChips and the
 * widget's current chips. Then lets the widget run actions queued meanwhile.
 */
class StartHandCallback implements PendingAction {
    final PotManager owner;
    final ChipWidget player;

    StartHandCallback(PotManager owner, ChipWidget player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void onComplete() {
        StageManager.INSTANCE.getHoldemController().completeTask("StartHand");
        StageManager.INSTANCE.getHoldemController().completeTask("PlayersAction_" + player.getPlayerName() + "_" + player.getChips());
        StageManager.INSTANCE.getHoldemController().completeTask("AddPlayerChips");

        player.startQueuedActions();
    }
}
