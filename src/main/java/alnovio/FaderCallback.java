/*
 * Moves the fader to 14% of screen width and toWorldY(.15).
 */
package alnovio;

class FaderCallback implements PendingAction {
	final TableScene table;
	
	FaderCallback(TableScene table) {
		this.table = table;
	}
	
	@Override
	public void run() {
		this.table.fader.setX(ScreenConfig.width * .14f);
		this.table.fader.setY(ScreenConfig.toWorldY(.15f));
	}
}
