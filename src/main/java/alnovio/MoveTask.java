/*
 * Timer task that sets a single actor's alpha, keeping its RGB, when it fires, and does nothing if
 * the actor is null.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.scenes.scene2d.Actor;

class MoveTask extends Timer.Task {
	final MenuButtonGroup owner;
	final Actor target;
	final float alpha;

	MoveTask(MenuButtonGroup menuButtonGroup, Actor actor, float targetAlpha) {
		owner = menuButtonGroup;
		target = actor;
		alpha = targetAlpha;
	}

	@Override
	public void run() {
		if(target != null)
		target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, alpha);
	}
}
