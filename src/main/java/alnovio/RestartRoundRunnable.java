/*
 * Restores the open table after a round. It swaps in a fresh open-table image behind the other
 * actors at zoom 1, starts a zoom-out with showNext false, and stops table stage updates.
 */
package alnovio;

import com.badlogic.gdx.graphics.OrthographicCamera;

class RestartRoundRunnable implements Runnable {

	final UltimateGameScreen screen;

	 RestartRoundRunnable(UltimateGameScreen ultimateGameScreen) {
		 this.screen = ultimateGameScreen;
	 }

	@Override
	public void run() {
		screen.tableImage.remove();
		((OrthographicCamera) screen.backgroundStage.getCamera()).zoom = 1;
    	
    	String infoId = UltimateTableAssets.getBackgroundPath(1);
    	screen.tableImage = new AnimatedImage(infoId, screen.openTableTexture);
    	screen.backgroundStage.addActor(screen.tableImage);
    	screen.tableImage.toBack();
    	
    	((UltimateGameScreen) GdxActivityHelper.getGameFragment().getTableController().getScreen()).playZoomOut(false);
    	    	
    	screen.tableStage.setUpdatingEnabled(false);
	}
}
