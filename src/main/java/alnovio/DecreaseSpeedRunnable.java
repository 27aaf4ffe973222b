/*
 * Each run lowers the background camera's zoom by 0.02; playZoomOut runs it 30 times, for 0.6 in
 * all.
 */
package alnovio;

import com.badlogic.gdx.graphics.OrthographicCamera;

class DecreaseSpeedRunnable implements Runnable {

	final UltimateGameScreen screen;

	 DecreaseSpeedRunnable(UltimateGameScreen ultimateGameScreen) {
		 this.screen = ultimateGameScreen;
	 }

	@Override
	public void run() {
		((OrthographicCamera) screen.backgroundStage.getCamera()).zoom-=0.02;
	}
}
