/*
 * Final step of playZoomOut: resets zoom to 1. When showNext is set, it also replaces the table
 * image with the closed table behind the other actors, resets the table scene, and lets the table
 * stage update again.
 */
package alnovio;

import com.badlogic.gdx.graphics.OrthographicCamera;

class ShowRoundRunnable implements Runnable {

	final UltimateGameScreen screen;
	final boolean showNext;

	 ShowRoundRunnable(UltimateGameScreen ultimateGameScreen, boolean showNext) {
		 this.screen = ultimateGameScreen;
		 this.showNext = showNext;
	 }

	@Override
	public void run() {
		((OrthographicCamera) screen.backgroundStage.getCamera()).zoom = 1;
		
		if(showNext){
			screen.tableImage.remove();
	    	// The old image is removed before the closed-table image replaces it.
	    	screen.tableImage = new AnimatedImage(screen.closedTableKey, screen.closedTableTexture);
	    	screen.backgroundStage.addActor(screen.tableImage);
	    	screen.tableImage.toBack();
	    	
	    	((TableScene) StageManager.INSTANCE.getPopupManager()).resetTable(null);
	    	
	    	screen.tableStage.setUpdatingEnabled(true);
		}
	}
}
