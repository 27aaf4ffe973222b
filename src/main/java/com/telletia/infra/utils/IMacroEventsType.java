/*
 * Integer codes that the event classes return from getMacroType, one distinct value per kind.
 */
package com.telletia.infra.utils;

public interface IMacroEventsType {
	public int CASH_CHANGE_EVENT = 1;
	public int SIZE_CHANGE_EVENT = 2;
	public int TOUCH_EVENT = 3;
	public int UI_EVENT = 4;
	public int DATA_EVENT = 5;
}
