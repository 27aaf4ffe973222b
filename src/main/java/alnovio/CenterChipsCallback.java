/*
 * Sets the center chip row to 0.85 scale at 42% of screen width and 82% of baseHeight.
 */
package alnovio;

class CenterChipsCallback implements PendingAction {
	final TableScene table;
	
	CenterChipsCallback(TableScene table) {
		this.table = table;
	}
	
	@Override
	public void run() {
		this.table.centerChips.setScale(.850f);
		this.table.centerChips.setPosition(ScreenConfig.width * .42f, 
				ScreenConfig.baseHeight *.82f);
	}
}
