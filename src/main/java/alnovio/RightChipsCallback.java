/*
 * Sets the right chip row to 0.87 scale at 33% of screen width and 62% of baseHeight.
 */
package alnovio;

class RightChipsCallback implements PendingAction {
	final TableScene table;
	
	RightChipsCallback(TableScene table) {
		this.table = table;
	}
	
	@Override
	public void run() {
		this.table.rightChips.setScale(.870f);
		this.table.rightChips.setPosition(ScreenConfig.width * .33f, 
				ScreenConfig.baseHeight *.62f);
	}
}
