/*
 * A card of the ULTIMATE category that draws from the Ultimate cards atlas.
 */
package alnovio;

public class UltimateCards extends PlayingCard {

    public UltimateCards(int value) {
        super(value, CardCategory.ULTIMATE);
    }

    @Override
    protected String startQueuedActions() {
        return "SHFL/Ultimate/Cards/cards.atlas";
    }
}
