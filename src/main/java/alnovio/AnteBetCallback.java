/*
 * Sets the ante chip row to half scale at 15% of width and 80% of baseHeight before calling
 * showAnteText, which reads that row's position and size.
 */
package alnovio;

class AnteBetCallback implements PendingAction {
	final TableScene table;
	final String action;
	
	AnteBetCallback(TableScene table, String action) {
		this.table = table;
		this.action = action;
	}
	
	@Override
	public void run() {
		this.table.anteChips.setScale(.5f);
		this.table.anteChips.setPosition(ScreenConfig.width * .15f, 
				ScreenConfig.baseHeight *.8f);
		
		this.table.showAnteText(action);
	}
}
