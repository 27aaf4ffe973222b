package alnovio;

/**
 * Raises m by 0.01 per run. FinishRoundRunnable resets it to exactly 1.
 */
class IncreaseSpeedRunnable implements Runnable {

	final UltimateGameScreen screen;

	 IncreaseSpeedRunnable(UltimateGameScreen ultimateGameScreen) {
		 this.screen = ultimateGameScreen;
	 }

	@Override
	public void run() {
		((gf) screen.backgroundStage.getCamera()).m+=0.01;
	}
}
