/*
 * Event wrapping an Android MotionEvent, reported as macro type TOUCH_EVENT with the single micro
 * type TOUCH_EVENT. getMicroType casts the inherited microType back to this class's enum.
 */
package com.telletia.infra.canvas.components.events;

import android.view.MotionEvent;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.utils.IMacroEventsType;

public class TouchEvent extends EventListener {

	private MotionEvent motionEvent;
	public enum MicroEvents {
		TOUCH_EVENT
	};

	public TouchEvent(MicroEvents microType, MotionEvent motionEvent) {
		super(microType);
		// The reference is kept as passed; no copy is made.
		this.motionEvent = motionEvent;
	}

	public MotionEvent getMotionEvent() {return motionEvent;}

	@Override
	public int getMacroType() {
		return IMacroEventsType.TOUCH_EVENT;
	}

	@Override
	public MicroEvents getMicroType() {
		return (MicroEvents) this.microType;
	}



}
