/*
 * Animates playArea to full scale and to 18.8% of width and toWorldY(0.62) over progress. Only
 * after that parallel step ends does the sequence run PlayAreaSettle, so the banner move reads the
 * area's settled x.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

class PlayAreaFadeIn implements PendingAction {
	final TableScene table;
	final float progress;
	
	PlayAreaFadeIn(TableScene table, float progress) {
		this.table  = table;
		this.progress = progress;
	}
	
	@Override
	public void run() {
		ParallelAction action = Actions.parallel(
				Actions.scaleTo(1f, 1f, progress),
				Actions.moveTo(ScreenConfig.width * 0.188f,
						ScreenConfig.toWorldY(0.62f), progress));
		
		this.table.playArea.addAction(Actions.sequence(action, Actions.run(new PlayAreaSettle(this))));
	}
}
