/*
 * Three horizontal alignment choices for an icon.
 */
package alnovio;

public enum IconAlignment {
   LEFT, RIGHT, CENTER
}
