/*
 * Runs when PlayAreaFadeIn's move ends. It scales placeBetBanner to 1 and slides it to x =
 * (playArea x + width) × 1.03, centered vertically on the area's y of toWorldY(0.62), over the
 * same duration. For example, an area at x 240 with width 300 gives x 556.2.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

class PlayAreaSettle implements Runnable {
	final PlayAreaFadeIn animation;
	
	PlayAreaSettle(PlayAreaFadeIn animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		ParallelAction action = Actions.parallel(
				Actions.scaleTo(1f, 1f, animation.progress),
				Actions.moveTo((this.animation.table.playArea.getX() + this.animation.table.playArea.getWidth()) * 1.03f,
						ScreenConfig.toWorldY(0.62f) + (this.animation.table.playArea.getHeight() - this.animation.table.placeBetBanner.getHeight()) / 2f,
						this.animation.progress));

		this.animation.table.placeBetBanner.addAction(action);
	}
}
