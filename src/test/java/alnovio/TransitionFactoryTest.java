/*
 * Checks two actions from TransitionFactory on plain Actors. createScaleInAnimationWith puts the
 * origin at the card's centre, squeezes scaleX to 0 over the step time and brings it back, runs
 * the given action at each flip and repeats this the given number of times. createOscillation
 * fades alpha to 0 and back to 1 without end.
 */
package alnovio;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import org.junit.Test;

/** Job 24: a community card flips edge-on and back around its centre, and a highlight pulses for ever. */
public class TransitionFactoryTest {

	@Test
	public void cardFlipRepeatsItsStepAndEndsAtFullScale() {
		Actor card = new Actor();
		card.setSize(40, 60);
		final int[] flips = {0};
		card.addAction(TransitionFactory.createScaleInAnimationWith(card, 2, 0.125f, Actions.run(new Runnable() {
			public void run() {
				flips[0]++;
			}
		}), null));
		// Origin x is half the width: 40 / 2 = 20.
		assertEquals(20f, card.getOriginX(), 0);
		card.act(0.125f);
		assertEquals(0f, card.getScaleX(), 0);
		assertEquals(1f, card.getScaleY(), 0);
		// One more second of time lets both repeats end, and the finished action leaves the
		// actor's list.
		for (int i = 0; i < 10; i++) card.act(0.1f);
		assertEquals(2, flips[0]);
		assertEquals(1f, card.getScaleX(), 0);
		assertEquals(0, card.getActions().size);
	}

	@Test
	public void oscillationFadesOutAndInWithoutEnd() {
		Actor glow = new Actor();
		glow.addAction(TransitionFactory.createOscillation(0.5f));
		glow.act(0.5f);
		assertEquals(0f, glow.getColor().a, 0);
		glow.act(0.5f);
		assertEquals(1f, glow.getColor().a, 0);
		// A quarter second into the next half-second fade-out: 1 - 0.25 / 0.5 = 0.5.
		glow.act(0.25f);
		assertEquals(0.5f, glow.getColor().a, 1e-6f);
		assertEquals(1, glow.getActions().size);
	}
}
