/*
 * Single micro type, SIZE_CHANGE, that keys SizeChangeEvent listeners.
 */
package alnovio;

public enum SizeChangeType {
	SIZE_CHANGE;
}
