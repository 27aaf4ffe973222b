/*
 * Builds a UIButton from two UiBitmap states and counts the CLICK events that synthetic
 * TouchEvents produce. A click fires only when both the down and the up fall inside the button. A
 * drag out, or a press that starts outside, gives no click, and a hidden button ignores touches.
 * The button's rect takes the larger width and height of its states, and moving the button moves
 * the state bitmaps with it.
 */
package com.telletia.infra.ui.components;

import static org.junit.Assert.assertEquals;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.events.uievents.UiEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The canvas table's buttons: a click needs the press and the release inside, and the states follow the button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UIButtonTest
{
	private int clicks;

	private static TouchEvent touch(float x, float y, int action)
	{
		return new TouchEvent(TouchEvent.MicroEvents.TOUCH_EVENT, x, y, action);
	}

	@Test
	public void clickOnlyWhenPressedAndReleasedInside()
	{
		UiBitmap normal = new UiBitmap(null);
		normal.setSize(40, 20);
		UiBitmap pressed = new UiBitmap(null);
		pressed.setSize(30, 25);
		UIButton button = new UIButton(null);
		button.setDrawbleStates(normal, pressed, null);
		button.moveToPoint(100, 50);
		button.addEventListener(UiEvent.MicroEvents.CLICK, new IEventListener()
		{
			public void onReceivingEvent(EventListener event)
			{
				clicks++;
			}
		});

		// Width is max(40, 30) = 40 and height is max(20, 25) = 25.
		assertEquals(40f, button.rect.width, 0);
		assertEquals(25f, button.rect.height, 0);
		assertEquals(100f, pressed.rect.x, 0);
		assertEquals(50f, pressed.rect.y, 0);

		button.onTouch(touch(110, 60, TouchEvent.ACTION_DOWN));
		button.onTouch(touch(112, 62, TouchEvent.ACTION_UP));
		assertEquals(1, clicks);

		button.onTouch(touch(110, 60, TouchEvent.ACTION_DOWN));
		// Moving out to x = 300 before the release cancels the press.
		button.onTouch(touch(300, 60, TouchEvent.ACTION_MOVE));
		button.onTouch(touch(300, 60, TouchEvent.ACTION_UP));
		// A down at (10, 10) lies outside the rect that starts at (100, 50), so the later up
		// inside it gives no click.
		button.onTouch(touch(10, 10, TouchEvent.ACTION_DOWN));
		button.onTouch(touch(110, 60, TouchEvent.ACTION_UP));
		assertEquals(1, clicks);

		button.setVisible(false);
		button.onTouch(touch(110, 60, TouchEvent.ACTION_DOWN));
		button.onTouch(touch(110, 60, TouchEvent.ACTION_UP));
		assertEquals(1, clicks);
	}
}
