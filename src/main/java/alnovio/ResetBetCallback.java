/*
 * Queued by TripsBetTable.scheduleReset: deactivates the trips main bet and hides its glow.
 */
package alnovio;

class ResetBetCallback implements PendingAction {

    final TripsBetTable table;

    ResetBetCallback(TripsBetTable table) {
        this.table = table;
    }

    public void run() {
        table.tripsPair.startQueuedActions().deactivate();
    }
}
