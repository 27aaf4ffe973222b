/*
 * Numeric pace codes: -1 is DEFAULT, 0 is NORMAL and 1 is RUSH.
 */
package alnovio;

public enum GamePace
{
  DEFAULT(-1),  NORMAL(0),  RUSH(1);
  private final int value;

  private GamePace(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }

  /**
   * Any code other than 0 or 1, including -1, goes to GamePaceParam.parseGamePace, which logs it
   * and returns DEFAULT.
   */
  public static <T> GamePace fromValue(T code)
  {
    int i = Integer.parseInt(String.valueOf(code));
    return i == NORMAL.getValue() ? NORMAL : i == RUSH.getValue() ? RUSH : GamePaceParam.parseGamePace(i);
  }
}
