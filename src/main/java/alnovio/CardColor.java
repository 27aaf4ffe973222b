/*
 * Suit colour of a card; its lowercase name builds atlas region names.
 */
package alnovio;

public enum CardColor
{
	BLACK, RED
}
