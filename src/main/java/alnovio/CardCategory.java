/*
 * Card display kinds; PlayingCard maps each to a scale, ULTIMATE defaulting to 1.
 */
package alnovio;

public enum CardCategory
{
	MAIN, SECONDARY, COMMUNITY, INFO, ULTIMATE
}
