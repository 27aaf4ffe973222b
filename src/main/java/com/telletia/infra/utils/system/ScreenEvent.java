/*
 * Screen event carrying one of four screen states, reported under the SCREEN_EVENT macro type;
 * getMicroType casts the stored type back to this enum.
 */
package com.telletia.infra.utils.system;

import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IMacroEventsType;

public class ScreenEvent extends EventListener {
	public static enum MicroEvents {
		SCREEN_ON, SCREEN_ON_LOCKED, SCREEN_OFF, KEY_GUARD_UNLOCK
	};

	public ScreenEvent(MicroEvents microType) {
		super(microType);
	}

	public int getMacroType() {
		return IMacroEventsType.SCREEN_EVENT;
	}

	public MicroEvents getMicroType() {
		return (MicroEvents) microType;
	}

}
