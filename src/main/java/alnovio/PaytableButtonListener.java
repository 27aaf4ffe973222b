/*
 * On release, fades the paytable button out over 0.2 seconds and asks the game fragment to restore
 * it on dismissal.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class PaytableButtonListener extends ClickHandler{

	final UltimateGameScreen screen;
	
	PaytableButtonListener(UltimateGameScreen ultimateGameScreen) {
		this.screen = ultimateGameScreen;
	}

	@Override	
    public void onRelease() {
		screen.paytableButton.addAction(Actions.fadeOut(0.2f));
		GdxActivityHelper.getGameFragment().runOnDismiss(new PaytableDismissListener(this));
    }
}
