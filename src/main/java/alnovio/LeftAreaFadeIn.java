/*
 * Animates leftArea to full scale and to 35.9% of width and toWorldY(.25) over progress.
 * buildLeftArea starts it at 33% of width, so this also shifts it right.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class LeftAreaFadeIn implements PendingAction {
	final TableScene table;
	final float progress;
	
	LeftAreaFadeIn(TableScene table, float progress) {
		this.table = table;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		this.table.leftArea.addAction(Actions.parallel(
				Actions.scaleTo(1f, 1f, progress),
				Actions.moveTo(ScreenConfig.width * .359f,
						ScreenConfig.toWorldY(.25f), progress)));
		
	}
}
