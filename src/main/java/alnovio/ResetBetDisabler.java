/*
 * Queued by TripsBetTable on its pair: sets the trips pair's secondary stack to ignore touches.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class ResetBetDisabler implements PendingAction {

    final TripsBetTable table;

    ResetBetDisabler(TripsBetTable table) {
        this.table = table;
    }

    public void run() {
        table.tripsPair.getSecondaryBet().setTouchable(Touchable.disabled);
    }
}
