/*
 * Card suits; each value equals the id / 13 index PlayingCard.suitOf maps to it.
 */
package alnovio;

public enum Suit
{
	DIAMOND(1), HEART(2), CLUB(0), SPADE(3);
	
	int value;
	
	private Suit(int value)
	{
		this.value = value;
	}
}
