package alnovio;

/**
 * Lowers m by 0.02 per run. ShowRoundRunnable resets it to exactly 1.
 */
class DecreaseSpeedRunnable implements Runnable {

	final UltimateGameScreen screen;

	 DecreaseSpeedRunnable(UltimateGameScreen ultimateGameScreen) {
		 this.screen = ultimateGameScreen;
	 }

	@Override
	public void run() {
		((gf) screen.backgroundStage.getCamera()).m-=0.02;
	}
}
