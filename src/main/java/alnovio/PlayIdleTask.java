/*
 * Runnable step that fans the target pair's cards by calling playSlideIn.
 */
package alnovio;

class PlayIdleTask
implements Runnable {
    final PairSlotView target;

    PlayIdleTask(PairSlotView pairSlotView) {
        this.target = pairSlotView;
    }

    @Override
    public void run() {
        this.target.playSlideIn();
    }
}
