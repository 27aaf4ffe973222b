/*
 * Ends the winning zoom: zoom returns to 1, the table scene shows the play result, and the table
 * stage starts updating again.
 */
package alnovio;

import com.badlogic.gdx.graphics.OrthographicCamera;

class FinishRoundRunnable implements Runnable {

	final UltimateGameScreen screen;

	 FinishRoundRunnable(UltimateGameScreen ultimateGameScreen) {
		 this.screen = ultimateGameScreen;
	 }

	@Override
	public void run() {
		((OrthographicCamera) screen.backgroundStage.getCamera()).zoom = 1;
    	
		((TableScene) StageManager.INSTANCE.getPopupManager()).showPlayResult();
    	
		screen.tableStage.setUpdatingEnabled(true);
	}
}
