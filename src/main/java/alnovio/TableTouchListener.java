/*
 * Routes clicks on the betting table, which ClickListener gives in the table's local coordinates,
 * through the table's hit tests. Any hit turns on animations for both pairs' main bets together,
 * not only the one touched.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A touch at 0, 0 or over either pair activates both main bets.
 */
class TableTouchListener extends ClickListener {
    final BettingTable table;

    TableTouchListener(BettingTable table) {
        this.table = table;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (table.toScreenCoords(x, y) ||
                table.hitsPair(table.leftPair, x, y)
                ||
                table.hitsPair(table.rightPair, x, y)) {
            table.leftPair.startQueuedActions().setAnimationsEnabled(true);
            table.rightPair.startQueuedActions().setAnimationsEnabled(true);
        }
    }
}
