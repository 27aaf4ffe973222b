/*
 * Game modes with their numeric codes. fromValue maps 1, 2 and 5 directly and hands any other code
 * to GameTypeParam.
 */
package alnovio;

public enum GameMode
{
	DEFAULT(-1),  CASH(1),  TOUR(2),  SINGLE_PLAYER(5);
	private final int value;

	private GameMode(int value)
	{
		this.value= value;
	}

	public int getValue()
	{
		return this.value;
	}

	public static <T> GameMode fromValue(T code)
	{
		// The value is parsed from its text, so both "2" and 2 give TOUR; a non-numeric value
		// throws NumberFormatException.
		int i = Integer.parseInt(String.valueOf(code));

		return i == CASH.getValue() ? CASH : i == TOUR.getValue() ? TOUR : i == SINGLE_PLAYER.getValue() ? SINGLE_PLAYER : GameTypeParam.parseGameType(i);
	}
}
