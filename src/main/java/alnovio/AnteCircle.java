/*
 * Ante bet spot: a BetStack drawn with the ante circle image that ignores touches itself, and
 * whose over-limit message starts "Maximum ante and blind is ".
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public class AnteCircle extends BetCircleBase {
    public AnteCircle(long minAmount) {
        super(minAmount);
        setTouchable(Touchable.disabled);
    }

    @Override
    protected String startQueuedActions() {
        return "table_circle_ante";
    }

    @Override
    protected String overflowMessage() {
        return "Maximum ante and blind is ";
    }


}
