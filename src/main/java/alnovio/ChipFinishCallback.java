package alnovio;

/**
 * Closes the widget (label fade and close animations) once it is ready.
 */
class ChipFinishCallback implements PendingAction {
    final PotManager owner;
    final ChipWidget player;

    ChipFinishCallback(PotManager owner, ChipWidget player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void run() {
        player.playCloseAnimations();
    }
}
