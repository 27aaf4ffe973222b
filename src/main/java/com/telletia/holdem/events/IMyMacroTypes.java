/*
 * Holds three distinct int codes, 1000 to 1002, that tell event kinds apart.
 */
package com.telletia.holdem.events;

public interface IMyMacroTypes {

	// Event macro type constants
	public static final int GAME_VIEW = 1000;
	
	public static final int WIDGET_DATA_EVENT = 1001;

	public static final int TIMER_BAR_EVENT = 1002;

}
