package alnovio;

public enum GameType2
{
	DEFAULT(-1),  CASH(1),  TOUR(2),  SINGLE_PLAYER(5);
	private final int value;

	private GameType2(int paramString)
	{
		this.value= paramString;
	}

	public int getValue()
	{
		return this.value;
	}

	/**
	 * The codes are 1, 2 and 5 with gaps between them. Anything else, -1 included, is logged and
	 * becomes DEFAULT.
	 */
	public static <T> GameType2 fromValue(T paramT)
	{
		int i = Integer.parseInt(String.valueOf(paramT));

		GameType2 localObject = i == CASH.getValue() ? CASH : i == TOUR.getValue() ? TOUR : i == SINGLE_PLAYER.getValue() ? SINGLE_PLAYER : GameTypeParam.parseGameType(i);

		return localObject;
	}
}
