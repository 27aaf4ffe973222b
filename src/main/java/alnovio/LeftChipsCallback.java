/*
 * Sets the left chip row to 0.85 scale at 62% of screen width and 43% of baseHeight.
 */
package alnovio;

class LeftChipsCallback implements PendingAction {
	final TableScene table;
	
	LeftChipsCallback(TableScene table) {
		this.table = table;
	}
	
	@Override
	public void run() {
		this.table.leftChips.setScale(.850f);
		this.table.leftChips.setPosition(ScreenConfig.width * .62f, 
				ScreenConfig.baseHeight *.43f);
	}
}
