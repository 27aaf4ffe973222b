/*
 * An event that carries one touch as its coordinates and an action code; it is dispatched under
 * its single TOUCH_EVENT micro type and reports the TOUCH_EVENT category.
 */
package com.telletia.infra.events.uievents;

import android.view.MotionEvent;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IMacroEventsType;

public class TouchEvent extends EventListener {
	public static enum MicroEvents {
		TOUCH_EVENT
	};

	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;

	public final float x, y;
	public final int action;

	public TouchEvent(MicroEvents microType, float x, float y, int action) {
		super(microType);
		this.x = x;
		this.y = y;
		this.action = action;
	}

	/**
	 * Takes the action from the platform MotionEvent, and widens the int coordinates to float.
	 */
	public TouchEvent(MicroEvents microType, int x, int y, MotionEvent event) {
		this(microType, x, y, event.getAction());
	}

	public int getMacroType() {
		return IMacroEventsType.TOUCH_EVENT;
	}

	public MicroEvents getMicroType() {
		return (MicroEvents) microType;
	}

}
