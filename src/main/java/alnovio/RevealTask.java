/*
 * One step of MenuButtonGroup's reveal chain: it plays the current item's animation, schedules its
 * label to become opaque, moves the index down and schedules the next step.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class RevealTask extends Timer.Task {
	final MenuButtonGroup owner;

	RevealTask(MenuButtonGroup menuButtonGroup) {
		owner = menuButtonGroup;
	}

	@Override
	public void run() {
		// The chain stops once the index falls below 0, after entry 0 has played.
		boolean isVisible = owner.revealIndex >= 0;
		if (isVisible) {
			String animName = owner.buttons.get(owner.revealIndex).getPositionKey();
			owner.playAnimationOption(animName, true);
			owner.scheduleMove(owner.buttons.get(owner.revealIndex).getNameLabel(), 1);
			owner.revealIndex--;
			owner.scheduleNextReveal();
		}
	}
}
