/*
 * States carried by StatusImageEvent; STATUS_IMAGE_READY is the only constant.
 */
package alnovio;

public enum StatusImageState {
	STATUS_IMAGE_READY,
}
