/*
 * Places closeButton so that the gap at its right edge is 13% of its unscaled width, sets it at
 * toWorldY(.55), then scales it to 0.8.
 */
package alnovio;

class CloseButtonCallback implements PendingAction {
	final TableScene table;
	
	CloseButtonCallback(TableScene table) {
		this.table = table;
	}
	
	@Override
	public void run() {
		this.table.closeButton.setX(ScreenConfig.width
				- (this.table.closeButton.getWidth() * 1.13f));
		this.table.closeButton.setY(ScreenConfig.toWorldY(.55f));
		this.table.closeButton.setScale(.8f);
	}
}
