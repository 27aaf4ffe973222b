/*
 * Deferred per-card rescale queued by CardRow. When run it multiplies each child actor's width and
 * height by the factor, then has the row re-place the card at its index. Running it twice
 * compounds, so 0.5 twice quarters the sizes.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Actor;

class CardScaleCallback implements PendingAction {
    final CardRow row;
    final UltimateCards card;
    final float scale;
    final int index;

    CardScaleCallback(CardRow row, UltimateCards card, float scale, int index) {
        this.row = row;
        this.card = card;
        this.scale = scale;
        this.index = index;
    }

    @Override
    public void run() {
        for (Actor child : this.card.getChildren()) {
            child.setWidth(child.getWidth() * this.scale);
            child.setHeight(child.getHeight() * this.scale);
        }
        this.row.animateCard(this.card, this.index);
    }
}
