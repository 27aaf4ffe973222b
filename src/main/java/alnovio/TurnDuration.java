/*
 * Turn duration codes: -1 is DEFAULT, 0 is NORMAL and 1 is FAST.
 */
package alnovio;

public enum TurnDuration
{
  DEFAULT(-1),  NORMAL(0),  FAST(1);

  private final int value;

  private TurnDuration(int value){

    this.value= value;
  }

  public int getValue()
  {
    return this.value;
  }

  /**
   * Unknown codes, -1 included, go to ListCodeParam.parseTurnDuration, which logs them and returns
   * DEFAULT.
   */
  public static <T> TurnDuration fromValue(T code)
  {
    int i = Integer.parseInt(String.valueOf(code));
    return i == NORMAL.getValue() ? NORMAL : i == FAST.getValue() ? FAST : ListCodeParam.parseTurnDuration(i);
  }
}
