/*
 * Runs PokerGame.updateScreenState; scheduleUpdate posts it through Gdx.app.postRunnable.
 */
package alnovio;

class GameUpdateRunnable implements Runnable {

	final PokerGame game;
	
	GameUpdateRunnable(PokerGame game) {
		this.game = game;
	}
	
	@Override
	public void run() {
		game.updateScreenState();
	}

}
