/*
 * Single micro type, TOUCH_EVENT, that keys TouchEvent listeners.
 */
package alnovio;

public enum TouchType {
	TOUCH_EVENT;
}
