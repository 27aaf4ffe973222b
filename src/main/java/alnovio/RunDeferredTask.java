/*
 * Timer task that calls the group's runDeferredActions, starting the reveal after reveal()'s
 * delay.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class RunDeferredTask extends Timer.Task {
	final MenuButtonGroup owner;

	RunDeferredTask(MenuButtonGroup menuButtonGroup) {
		owner = menuButtonGroup;
	}

	@Override
	public void run() {
		owner.runDeferredActions();
	}
}
