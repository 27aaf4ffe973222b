/*
 * Creates the pot's bets from the config's chipDenominations when run; TableScene.bindActions
 * queues it.
 */
package alnovio;

class PotListenerBinder implements PendingAction {
	final UltimateBettingConfig action;
	final TableScene table;
	
	PotListenerBinder(TableScene table, UltimateBettingConfig action) {
		this.table = table;
		this.action = action;
	}
	
	@Override
	public void run() {
		this.table.potArea.createBets(action.chipDenominations);
	}
}
