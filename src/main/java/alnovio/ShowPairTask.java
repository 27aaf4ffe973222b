/*
 * Last step of the seat-2 entrance: puts the pair back at its content position, reveals the cards
 * and sets 0.55 as the last child-bounds value.
 */
package alnovio;

class ShowPairTask
implements Runnable {
    final PairSlotView target;

    ShowPairTask(PairSlotView pairSlotView) {
        this.target = pairSlotView;
    }

    @Override
    public void run() {
        this.target.setPosition(this.target.getContentX(), this.target.getContentY());
        this.target.revealCards();
        this.target.setChildBounds(1.0f, 1.0f, 1.0f, 0.55f);
    }
}
