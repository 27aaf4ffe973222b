/*
 * Puts placeBetBanner to the right of playArea, at x = (area x + area width) × 1.08, and centers
 * it vertically on the area. For example, an area at x 200 with width 300 gives x 540.
 */
package alnovio;

class PlaceBetBannerHandler implements PendingAction {
	final TableScene table;
		
	PlaceBetBannerHandler(TableScene table) {
		this.table = table;
	}
	
	@Override
	public void run() {
		this.table.placeBetBanner.setX((this.table.playArea.getX() + this.table.playArea.getWidth())*1.08f);
		this.table.placeBetBanner.setY(this.table.playArea.getY() + (this.table.playArea.getHeight() - this.table.placeBetBanner.getHeight())/2f);
	}
}
