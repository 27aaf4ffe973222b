/*
 * Shows up to five UltimateCards side by side, built from an array of card ids. Setup and
 * setCardIds fill each empty slot with a new card and queue an entry animation on it. That action
 * and the per-card scale callback both end in animateCard, which places the card by its index.
 * setScale stores the factor for cards made later, then queues rescales on the existing cards and
 * on the row.
 */
package alnovio;

public class CardRow extends ScaledScene {
    /**
     * Fixes the slot array size, so cardIds may hold at most five ids, because initCards indexes
     * the slots by id position.
     */
    private static int CARD_COUNT = 5;
    private float scale = 1.0f;
    private UltimateCards[] cards = new UltimateCards[CARD_COUNT];
    private int[] cardIds;

    public CardRow(int[] cardIds) {
        this.cardIds = cardIds;
    }

    @Override
    public boolean isSetupNeeded() {
        initCards();
        return true;
    }

    private void initCards() {
        // Only null slots get a card, so calling setup again adds nothing. setCardIds clears the
        // slots first so that new ids take effect.
        for (int i = 0; i < this.cardIds.length; i++) {
            if (this.cards[i] == null) {
                UltimateCards card = new UltimateCards(this.cardIds[i]);
                this.cards[i] = card;
                card.queueAction(new CardEntryAnimation(this, card, i));
                addChild(card);
                // A positive stored scale queues a scale callback for the card just added.
                if (this.scale > 0.0f) {
                    card.queueAction(new CardScaleCallback(this, card, this.scale, i));
                }
            }
        }
    }

    void animateCard(UltimateCards c, int i) {
        c.animateDeal();
        // Card x is its index times the card width. For example, index 2 of a 100-wide card gives
        // 200, which the factor below spreads to 204.
        c.setX(c.getWidth() * i);
        if (i > 0 || i < this.cardIds.length - 1) {
            c.setX(c.getX() * 1.02f);
        }
    }

    public void setCardIds(int[] cardIds) {
        this.cardIds = cardIds;
        clearCards();
        setVisible(true);
        initCards();
    }

    private void clearCards() {
        for (int i = 0; i < this.cards.length; i++) {
            if (this.cards[i] != null) {
                this.cards[i].remove();
                this.cards[i] = null;
            }
        }
    }

    @Override
    public void setupContent() {
    }

    @Override
    public float getContentX() {
        return getX();
    }

    @Override
    public float getContentY() {
        return getY();
    }

    /**
     * Fades each card whose id matches none of validCardIds to 70 percent alpha. Matching cards
     * keep their color, and an empty array fades every card.
     */
    public void dimCardsNotIn(int[] validCardIds) {
        for (PlayingCard card : this.cards) {
            if (card != null) {
                boolean isValid = false;
                int length = validCardIds.length;
                for (int i = 0; i < length; i++) {
                    int eachValid = validCardIds[i];
                    if (card != null && card.getCardId() == eachValid) {
                        isValid = true;
                        break;
                    }
                }
                if (!isValid) {
                    card.setColor(1.0f, 1.0f, 1.0f, 0.7f);
                }
            }
        }
    }

    @Override
    public float getHeight() {
        return BitmapHelper.getRegion("SHFL/Ultimate/Cards/cards.atlas", "card_glow").height * this.scale;
    }

    @Override
    public float getWidth() {
        // Width covers all five slots, filled or not. For example, a 100-wide glow at scale 0.5
        // gives 250.
        return BitmapHelper.getRegion("SHFL/Ultimate/Cards/cards.atlas", "card_glow").width * cards.length * this.scale;
    }

    /**
     * Tints every existing card dark grey at 0.7 alpha.
     */
    public void startQueuedActions() {
        for (PlayingCard c : this.cards) {
            if (c != null) {
                c.setColor(0.25f, 0.25f, 0.25f, 0.7f);
            }
        }
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
        for (int i = 0; i < this.cards.length; i++) {
            UltimateCards card = this.cards[i];
            if (card != null) {
                card.queueAction(new CardScaleCallback(this, card, scale, i));
            }
        }
        queueAction(new RowScaleCallback(this, scale));
    }

}
