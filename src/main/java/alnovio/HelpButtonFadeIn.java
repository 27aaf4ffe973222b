/*
 * Animates helpButton to full scale and to x = -23% of its width, y = toWorldY(.55), with progress
 * as the duration. This y differs from the 0.57 that HelpButtonCallback uses.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class HelpButtonFadeIn implements PendingAction {
	final TableScene table;
	final float progress;
	
	HelpButtonFadeIn(TableScene table, float progress) {
		this.table = table;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		this.table.helpButton.addAction(Actions.parallel(
				Actions.scaleTo(1f, 1f, progress),
				Actions.moveTo(
						-(this.table.helpButton.getWidth() * .23f),
						ScreenConfig.toWorldY(.55f), progress)));
	}
}
