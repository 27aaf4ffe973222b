/*
 * Numeric game style codes, running from -1 for DEFAULT to 4 for LET_IT_RIDE.
 */
package alnovio;

public enum GameStyle
{
  DEFAULT(-1),  TEXAS_HOLDEM(0),  OMAHA(1),  ULTIMATE(2),  THREE_CARD_POKER(3),  LET_IT_RIDE(4);
  private final int value;

  private GameStyle(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }

  /**
   * Only codes 0, 1 and 2 are matched here. Every other number is logged and mapped to DEFAULT by
   * GameStyleParam.parseGameStyle.
   */
  public static <T> GameStyle fromValue(T code)
  {
    int i = Integer.parseInt(String.valueOf(code));

    return i == TEXAS_HOLDEM.getValue() ? TEXAS_HOLDEM : i == OMAHA.getValue() ? OMAHA : i == ULTIMATE.getValue() ? ULTIMATE : GameStyleParam.parseGameStyle(i);
  }
}
