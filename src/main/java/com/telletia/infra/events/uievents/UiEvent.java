/*
 * A UI event whose micro type is one of MicroEvents. PRIVATE_ENTER_FRAME reports the private UI
 * macro type and every other value reports the public one, so listeners can tell them apart.
 */
package com.telletia.infra.events.uievents;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IMacroEventsType;

public class UiEvent extends EventListener {
	public static enum MicroEvents {
		CLICK, ENTER_FRAME, PRIVATE_ENTER_FRAME, SCHEDULE, FINISHED, UNPAUSE
	};

	public UiEvent(MicroEvents microType) {
		super(microType);
	}

	public int getMacroType() {
		return microType == MicroEvents.PRIVATE_ENTER_FRAME ? IMacroEventsType.PRIVATE_UI_EVENT : IMacroEventsType.UI_EVENT;
	}

	public MicroEvents getMicroType() {
		return (MicroEvents) microType;
	}

}
