/*
 * Blind bet spot: a BetStack drawn with the blind circle image that ignores touches itself and
 * uses the same over-limit message as the ante.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BlindCircle extends BetCircleBase {
    public BlindCircle(long minAmount) {
        super(minAmount);
        setTouchable(Touchable.disabled);
    }

    @Override
    protected String startQueuedActions() {
        return "table_circle_blind";
    }

    @Override
    protected String overflowMessage() {
        return "Maximum ante and blind is ";
    }


}
