/*
 * Event carrying an old width and height, reported as macro type SIZE_CHANGE_EVENT with the single
 * micro type SIZE_CHANGE. getMicroType casts the inherited microType back to this class's enum.
 */
package com.telletia.infra.canvas.components.events;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.utils.IMacroEventsType;

public class SizeChangeEvent extends EventListener {

	private int oldWidth;
	private int oldHeight;
	public enum MicroEvents {
		SIZE_CHANGE
	};

	/**
	 * Arguments come width first, then height, though the fields are assigned in the reverse
	 * order.
	 */
	public SizeChangeEvent(MicroEvents microType,int oldWidth, int oldHeight) {
		super(microType);
		this.oldHeight = oldHeight;
		this.oldWidth = oldWidth;
	}

	public int getOldWidth() {
		return oldWidth;
	}
	public int getOldHeight() {
		return oldHeight;
	}

	@Override
	public int getMacroType() {
		return IMacroEventsType.SIZE_CHANGE_EVENT;
	}

	@Override
	public MicroEvents getMicroType() {
		return (MicroEvents) this.microType;
	}



}
