/*
 * Lookup table indexed by DynamicLinkEventType ordinal that maps DYNAMIC_LINKS_COMPLETE to 1 and
 * every other constant to 0.
 */
package alnovio;

class DynamicLinkEventSwitchMap
{
  static final int[] $SwitchMap$alnovio$DynamicLinkEvent = new int[DynamicLinkEventType.values().length];

  static
  {
    try
    {
      $SwitchMap$alnovio$DynamicLinkEvent[DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
