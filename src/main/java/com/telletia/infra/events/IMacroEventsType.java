/*
 * Integer category codes that each event returns from getMacroType, so that handlers can tell
 * event families apart; TouchEvent reports TOUCH_EVENT.
 */
package com.telletia.infra.events;

public interface IMacroEventsType {
	public static final int CACHE_CHANGE_EVENT = 1;
	public static final int SIZE_CHANGE_EVENT = 2;
	public static final int TOUCH_EVENT = 3;
	public static final int UI_EVENT = 4;
	public static final int DATA_EVENT = 5;
	public static final int TOGGLE_CHANGE_EVENT = 6;
	public static final int UI_BUTTON_EVENT = 7;
	public static final int GAME_PING_EVENT = 8;
	public static final int SCREEN_EVENT = 9;
	public static final int PRIVATE_UI_EVENT = 10;
	public static final int GAME_EVENT = 14;

}
