/*
 * Names the two screen axes, width and height, as constants.
 */
package alnovio;

public enum Axis {
	
	WIDTH,
	
	HEIGHT

}
