/*
 * Two fixed resource identifiers kept as integer constants.
 */
package alnovio;

public final class ResourceIdsBlock {

  public static final int firstId=2130968579;
  public static final int secondId=2130968580;
}
