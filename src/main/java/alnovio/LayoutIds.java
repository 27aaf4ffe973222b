package alnovio;

/**
 * Holds one fixed layout resource identifier as a constant.
 */
public final class LayoutIds {

  public static final int layoutId=2131361792;
}
