/*
 * Runnable step in playIntro that slides both cards to their resting slots over 0.125 s.
 */
package alnovio;

class SlideTask
implements Runnable {
    final PairSlotView target;

    SlideTask(PairSlotView pairSlotView) {
        this.target = pairSlotView;
    }

    @Override
    public void run() {
        this.target.slideSprites(0.125f);
    }
}
