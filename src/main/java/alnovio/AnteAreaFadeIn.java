/*
 * Animates the table's anteArea back to full scale and to 17.5% of screen width and toWorldY(.43),
 * which is the spot buildAnteArea first uses. The two changes run in parallel, with progress as
 * the duration of each.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class AnteAreaFadeIn implements PendingAction {
	final TableScene table;
	final float progress;
	
	AnteAreaFadeIn(TableScene table, float progress) {
		this.table = table;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		this.table.anteArea.addAction(Actions.parallel(
				Actions.scaleTo(1f, 1f, progress),
				Actions.moveTo(ScreenConfig.width * .175f,
						ScreenConfig.toWorldY(.43f), progress)));
	}
}
