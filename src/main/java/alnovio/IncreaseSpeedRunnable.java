/*
 * Each run raises the background zoom by 0.01; resetForNextRound runs it 10 times, taking it from
 * 0.9 to 1.0.
 */
package alnovio;

import com.badlogic.gdx.graphics.OrthographicCamera;

class IncreaseSpeedRunnable implements Runnable {

	final UltimateGameScreen screen;

	 IncreaseSpeedRunnable(UltimateGameScreen ultimateGameScreen) {
		 this.screen = ultimateGameScreen;
	 }

	@Override
	public void run() {
		((OrthographicCamera) screen.backgroundStage.getCamera()).zoom+=0.01;
	}
}
