/*
 * Places helpButton with 23% of its width past the left edge, at toWorldY(0.57).
 */
package alnovio;

class HelpButtonCallback implements PendingAction {
	final TableScene table;
	
	HelpButtonCallback(TableScene table) {
		this.table = table;
	}
	
	@Override
	public void run() {
		this.table.helpButton.setX(-(this.table.helpButton.getWidth() * .23f));
		this.table.helpButton.setY(ScreenConfig.toWorldY(0.57f));
	}
}
