/*
 * Runnable handed to the scale-in in playActions: unless both cards already show their fronts, it
 * reveals them and snaps them to their resting layout.
 */
package alnovio;

class RetryLayoutTask
implements Runnable {
    final PairSlotView target;

    RetryLayoutTask(PairSlotView pairSlotView) {
        this.target = pairSlotView;
    }

    @Override
    public void run() {
        if (this.target.areSpritesLanded()) return;
        this.target.revealCards();
        this.target.layoutSprites();
    }
}
