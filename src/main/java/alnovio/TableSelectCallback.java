/*
 * Queued by BottomBar.setTable. When run, it stores the table and then recomputes the bar mode,
 * pushing it into the bet-mode panel.
 */
package alnovio;

class TableSelectCallback implements PendingAction {
	final BottomBar owner;
	final UltimateGameButtons table;

	TableSelectCallback(BottomBar owner, UltimateGameButtons table) {
		this.owner = owner;
		this.table = table;
	}

	@Override
	public void run() {
		owner.table = table;
		// The table must be assigned first, because the mode is derived from it.
		owner.betModeButton.setMode(owner.startQueuedActions());
	}
}
