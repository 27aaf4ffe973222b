/*
 * Runnable queued in the pot's parallel group that slides the listener's chip widget to the pot
 * centre.
 */
package alnovio;

class ChipLabelRunnable implements Runnable {
    final LastChipListener listener;

    ChipLabelRunnable(LastChipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.moveChipsToPlayer(listener.seat, listener.chip);

    }
}
