/*
 * Builds scene2d actions for a horizontal scale pulse around an actor's centre and for an endless
 * fade out and in.
 */
package alnovio;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class TransitionFactory 
{
	/**
	 * Both methods return the Actions.repeat result built with the given time. The With variant
	 * uses the three-argument Actions.scaleTo when interpolation is null.
	 */
	public static Action createScaleInAnimation(Actor actor, int time, float duration) 
	{
		// Centring the origin makes the x scale shrink and grow around the middle rather than the
		// left edge.
		actor.setOrigin(actor.getWidth()/2f, actor.getHeight()/2f);
		// Each round scales x to 0 and back to 1 with y held at 1. For example, time 2 and
		// duration 0.5 give two rounds lasting 2 seconds in all.
		return Actions.repeat(time, Actions.sequence(
				Actions.scaleTo(0, 1, duration), Actions.scaleTo(1, 1, duration)));
	}
	
	public static Action createScaleInAnimationWith(Actor actor, int time, float duration, Action sequenceTween, Interpolation interpolation) 
	{
		actor.setOrigin(actor.getWidth()/2f, actor.getHeight()/2f);
		return Actions.repeat(time, Actions.sequence(
				Actions.scaleTo(0, 1, duration), sequenceTween, 
				interpolation != null ? Actions.scaleTo(1f, 1f, duration, interpolation) : Actions.scaleTo(1f, 1f, duration)));
	}
	
	public static Action createOscillation(float duration) 
	{
		// Never ends by itself; each cycle lasts twice duration.
		return Actions.forever(Actions.sequence(
				Actions.fadeOut(duration), Actions.fadeIn(duration)));
	}
}
