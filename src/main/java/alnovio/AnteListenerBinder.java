/*
 * Hands the betting config to the ante area through applyResult when run; TableScene.bindActions
 * queues it.
 */
package alnovio;

class AnteListenerBinder implements PendingAction {
	final UltimateBettingConfig action;
	final TableScene table;
	
	AnteListenerBinder(TableScene table, UltimateBettingConfig action) {
		this.table = table;
		this.action = action;
	}
	
	@Override
	public void run() {
		this.table.anteArea.applyResult(action);
	}
}
