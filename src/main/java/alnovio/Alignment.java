/*
 * Which side of a LabeledValue's label its image is placed on.
 */
package alnovio;

public enum Alignment
{
	LEFT
	,
	RIGHT;
}
