package alnovio;

/**
 * Releases the widget's pending work once it completes and does nothing else.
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
