/*
 * Sets the play chip row to half scale at 70% of width and 30% of baseHeight, before showPlayText
 * reads its x and width.
 */
package alnovio;

class PlayBetCallback implements PendingAction {
	final TableScene table;
	final String action;
	
	PlayBetCallback(TableScene table, String action) {
		this.table = table;
		this.action = action;
	}
	
	@Override
	public void run() {
		this.table.playChips.setScale(.5f);
		this.table.playChips.setPosition(ScreenConfig.width * .7f, 
				ScreenConfig.baseHeight *.3f);
		
		this.table.showPlayText(action);
	}
}
