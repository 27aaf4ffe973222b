/*
 * Maps the numeric category codes 1 to 9 to named levels, and maps numbers back to levels through
 * fromValue.
 */
package alnovio;

public enum CategoryLevel
{
  BEGINNERS(1),  AMATURES(2),  ADVANCED(3),  BIGSHOTS(4),  MASTERS(5),  VIP_LEVEL1(6),  VIP_LEVEL2(7),  VIP_LEVEL3(8),  ROYALS(9);
  private final int value;

  private CategoryLevel(int value)
  {
    this.value= value;
  }

  public int getValue()
  {
    return this.value;
  }

  /**
   * Accepts any value whose string form parses as an int, so non-numeric input throws
   * NumberFormatException from Integer.parseInt. An unmatched number, such as 0 or 10, is logged
   * and mapped to BEGINNERS by CategoryTypeParam.parseCategoryType.
   */
  public static <T> CategoryLevel fromValue(T code)
  {
    int i = Integer.parseInt(String.valueOf(code));

    return i == BEGINNERS.getValue() ? BEGINNERS : i == AMATURES.getValue() ? AMATURES : i == ADVANCED.getValue() ? ADVANCED : i == BIGSHOTS.getValue() ? BIGSHOTS : i == MASTERS.getValue() ? MASTERS : i == ROYALS.getValue() ? ROYALS : i == VIP_LEVEL1.getValue() ? VIP_LEVEL1 : i == VIP_LEVEL2.getValue() ? VIP_LEVEL2 : i == VIP_LEVEL3.getValue() ? VIP_LEVEL3 : CategoryTypeParam.parseCategoryType(i);
  }
}
