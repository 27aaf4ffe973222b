package alnovio;

public enum GamePace
{
  DEFAULT(-1),  NORMAL(0),  RUSH(1);
  private final int value;

  private GamePace(int paramString)
  {
    this.value = paramString;
  }

  public int getValue()
  {
    return this.value;
  }

  /**
   * Only 0 and 1 match. Other numbers, including -1, are logged and become DEFAULT.
   */
  public static <T> GamePace fromValue(T paramT)
  {
    int i = Integer.parseInt(String.valueOf(paramT));
    GamePace localObject = i == NORMAL.getValue() ? NORMAL : i == RUSH.getValue() ? RUSH : GamePaceParam.parseGamePace(i);

    return localObject;
  }
}
