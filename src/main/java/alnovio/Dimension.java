/*
 * Enumerates the two dimensions, height and width, as separate values.
 */
package alnovio;

public enum Dimension {
	HEIGHT, WIDTH;
}
