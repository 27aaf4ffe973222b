/*
 * Runnable that calls animatePop with the two stored values on every card of the owning pair;
 * every sprite must be non-null when it runs.
 */
package alnovio;

class ScaleSpritesTask
implements Runnable {
    final PairSlotView owner;
    final float scaleX;
    final float scaleY;

    ScaleSpritesTask(PairSlotView pairSlotView, float f, float f2) {
        this.owner = pairSlotView;
        this.scaleX = f;
        this.scaleY = f2;
    }

    @Override
    public void run() {
        for (PlayingCard playingCard : this.owner.sprites) {
            playingCard.animatePop(this.scaleX, this.scaleY);
        }
    }
}
