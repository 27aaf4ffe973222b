/*
 * Stops every animation on the table's ante area when run.
 */
package alnovio;

class AnteClickHandler implements PendingAction {
	final TableScene table;
	
	AnteClickHandler(TableScene table) {
		this.table = table;
	}
	
	@Override
	public void run() {
		this.table.anteArea.stopAllAnimations();
	}
}
