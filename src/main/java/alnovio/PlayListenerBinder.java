/*
 * Hands the betting config to the play area through applyResult when run; TableScene.bindActions
 * queues it.
 */
package alnovio;

class PlayListenerBinder implements PendingAction {
	final UltimateBettingConfig action;
	final TableScene table;
	
	PlayListenerBinder(TableScene table, UltimateBettingConfig action) {
		this.table = table;
		this.action = action;
	}
	
	@Override
	public void run() {
		this.table.playArea.applyResult(action);
	}
}
