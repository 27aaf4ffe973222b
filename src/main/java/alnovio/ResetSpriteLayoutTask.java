/*
 * Runnable handed to the seat-2 entrance scale-in; it only calls revealCards on the target pair.
 */
package alnovio;

class ResetSpriteLayoutTask
implements Runnable {
    final PairSlotView target;

    ResetSpriteLayoutTask(PairSlotView pairSlotView) {
        this.target = pairSlotView;
    }

    @Override
    public void run() {
        this.target.revealCards();
    }
}
