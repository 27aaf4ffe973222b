/*
 * Delayed start of MenuBar's close sequence: it resets the animations, plays the three close
 * strips, then restarts the three open strips.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class StartClosingTask extends Timer.Task {

	final MenuBar owner;

	StartClosingTask(MenuBar menuBar) {
		owner = menuBar;
	}

	@Override
	public void run() {
		owner.resetAnimations();
		owner.playAnimation("topbar/menu_animation/bar_close_top_a.atlas");
		owner.playAnimation("topbar/menu_animation/bar_close_middle_a.atlas");
		owner.playAnimation("topbar/menu_animation/bar_close_bottom_a.atlas");
		// The open set is passed to restartAnimation only after all three close animations have
		// started.
		owner.restartAnimation("topbar/menu_animation/bar_open_top_a.atlas");
		owner.restartAnimation("topbar/menu_animation/bar_open_middle_a.atlas");
		owner.restartAnimation("topbar/menu_animation/bar_open_bottom_a.atlas");
	}
}
