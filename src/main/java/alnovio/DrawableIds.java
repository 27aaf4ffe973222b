/*
 * Fixed integer drawable resource identifiers kept as compile-time constants.
 */
package alnovio;

public final class DrawableIds {

  public static final int firstDrawableId=2131230857;
  public static final int secondDrawableId=2131230862;
  public static final int thirdDrawableId=2131230889;
}
