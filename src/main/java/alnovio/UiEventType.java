/*
 * Micro types that key UiEvent listeners, such as CLICK, SIZE_CHANGED and DISPOSE.
 */
package alnovio;

public enum UiEventType {
	CLICK, ENTER_FRAME, FINISHED, GETTING_DATA, INITLIZED, SCHEDULE, SIZE_CHANGED, DISPOSE, CHANGED;
}
