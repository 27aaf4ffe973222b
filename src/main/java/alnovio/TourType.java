/*
 * Numeric tournament type codes: -1 is DEFAULT, and 1 to 4 are the named formats.
 */
package alnovio;

public enum TourType
{
  DEFAULT(-1),  TOUR_TYPE_SIT_N_GO(1),  TOUR_TYPE_SHOOT_OUT(2),  TOUR_TYPE_SHOOT_OUT_PRO(3),  TOUR_TYPE_DOUBLE_OR_NOTHING(4);
  private final int value;

  private TourType(int value)
  {
    this.value = value;
  }

  public int getValue()
  {
    return this.value;
  }

  /**
   * Codes 1 to 4 map to their constants. Anything else, including -1 and 0, is logged and mapped
   * to DEFAULT by TourTypeParam.parseTourType, and non-numeric input throws NumberFormatException.
   */
  public static <T> TourType fromValue(T code)
  {
    int i = Integer.parseInt(String.valueOf(code));

    return i == TOUR_TYPE_SIT_N_GO.getValue() ? TOUR_TYPE_SIT_N_GO : i == TOUR_TYPE_SHOOT_OUT.getValue() ? TOUR_TYPE_SHOOT_OUT : i == TOUR_TYPE_SHOOT_OUT_PRO.getValue() ? TOUR_TYPE_SHOOT_OUT_PRO : i == TOUR_TYPE_DOUBLE_OR_NOTHING.getValue() ? TOUR_TYPE_DOUBLE_OR_NOTHING : TourTypeParam.parseTourType(i);
  }
}
