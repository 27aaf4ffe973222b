/*
 * Centers the popup horizontally and starts it at y = screen height. It then slides it down over
 * 0.5 seconds until its background's top meets the screen top. If createEventHandler returns true,
 * it waits displayTime milliseconds and then resumes the stage scheduler.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class EnterAnimationCallback implements PendingAction {
	final BasePopup popup;

	EnterAnimationCallback(final BasePopup outer) {
		popup = outer;
	}

	@Override
	public void run() {
		popup.setX((ScreenConfig.width - popup.background.getWidth()) / 2);
		popup.setY((float) ScreenConfig.height);
		final Action toShow = Actions.moveTo(popup.getX(), ScreenConfig.height - popup.background.getHeight(), 0.5f);
		if (popup.createEventHandler()) {
			popup.addAction(Actions.sequence(toShow, Actions.delay(popup.gameData.displayTime / 1000f), Actions.run(new EnterFinishedRunnable(this))));
		} else {
			popup.addAction(toShow);
		}
	}
}
