/*
 * Registers SpriteTweenAccessor for Actor and runs two one-second tweens on one seat through a
 * TweenManager: type 1 moves x and y, and type 2 scales both axes.
 */
package alnovio;

import static org.junit.Assert.assertEquals;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

/** Job 22: a seat glides to its place and grows back to full size through the tween engine. */
public class SpriteTweenAccessorTest {

	@Test
	public void tweensMoveAndScaleTheSeat() {
		Tween.registerAccessor(Actor.class, new SpriteTweenAccessor());
		TweenManager manager = new TweenManager();
		Actor seat = new Actor();
		seat.setScale(0.5f);
		Tween.to(seat, 1, 1f).target(100, 50).start(manager);
		Tween.to(seat, 2, 1f).target(1, 1).start(manager);
		// Half the duration gives half of each change: x goes from 0 to 50, and scale goes from
		// 0.5 to 0.75.
		manager.update(0.5f);
		assertEquals(50f, seat.getX(), 1e-4f);
		assertEquals(0.75f, seat.getScaleY(), 1e-4f);
		manager.update(0.5f);
		assertEquals(100f, seat.getX(), 1e-4f);
		assertEquals(50f, seat.getY(), 1e-4f);
		assertEquals(1f, seat.getScaleX(), 1e-4f);
	}
}
