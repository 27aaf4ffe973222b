/*
 * Payload-free event reported as macro type UI_EVENT. Its five micro types tell the kinds of UI
 * notification apart, and getMicroType casts the inherited value back.
 */
package com.telletia.infra.canvas.components.events;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.utils.IMacroEventsType;

public class UiEvent extends EventListener {

	public enum MicroEvents {
		CLICK,
		ENTER_FRAME,
		ADD_TO_STAGE,
		REMOVE_FROM_STAGE,
		INITLIZED
	};

	public UiEvent(MicroEvents microType) {
		super(microType);
	}

	@Override
	public int getMacroType() {
		return IMacroEventsType.UI_EVENT;
	}

	@Override
	public MicroEvents getMicroType() {
		return (MicroEvents) this.microType;
	}

}
