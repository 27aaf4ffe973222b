/*
 * Action that CardRow queues on each new card. When run it grows the card's height by 10 percent,
 * reveals the face for non-negative ids, then has the row deal and place the card.
 */
package alnovio;

class CardEntryAnimation implements PendingAction {
    final CardRow row;
    final UltimateCards card;
    final int index;

    CardEntryAnimation(CardRow row, UltimateCards card, int index) {
        this.row = row;
        this.card = card;
        this.index = index;
    }

    @Override
    public void run() {
        this.card.setHeight(1.1f * this.card.getHeight());
        if (this.card.getCardId() > -1) {
            this.card.revealFace();
        }
        this.row.animateCard(this.card, this.index);
    }
}
