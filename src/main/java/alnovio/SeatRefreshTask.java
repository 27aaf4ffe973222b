/*
 * Deferred step for one chip of a PotDisplay. For the main pot it moves the chip to its computed
 * position and lays it out. Otherwise it releases the hold'em controller's "Pot" lock and starts
 * the chip's queued actions.
 */
package alnovio;

import com.badlogic.gdx.math.Vector2;

class SeatRefreshTask implements PendingAction {
    final PotDisplay table;
    int seatIndex;

    public SeatRefreshTask(PotDisplay table, int seatIndex) {
        this.table = table;
        this.seatIndex = seatIndex;
    }

    @Override
    public void run() {
        ChipWidget chip = table.chips.get(seatIndex);
        if (table.potType == PotType.MAIN_POT) {
            Vector2 position = table.chipPosition(chip);
            chip.setX(position.x);
            chip.setY(position.y);
            table.layoutChip(seatIndex);
        } else {
            StageManager.INSTANCE.getHoldemController().unlock("Pot");
            chip.startQueuedActions();
        }
    }
}
