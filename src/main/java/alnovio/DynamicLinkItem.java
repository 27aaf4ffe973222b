/*
 * Extends DynamicLink with a lock URL, a tooltip and a navigation menu read from the message's
 * ExtraData keys. Links sort by descending orderIndex.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class DynamicLinkItem extends DynamicLink
{
  private final String PLACEHOLDER = "#";

  public String lockUrl;
  public String tooltipText;
  public int lockUrlVersion;
  public DynamicNavigationMenu navigationMenu;

  public DynamicLinkItem(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    super(inContent, inPrefix);

    this.lockUrl = ExtraDataReader.getExtraDataString(inContent, inPrefix, "DynamicLinkLockUrl", false, null);
    this.lockUrlVersion = ExtraDataReader.getExtraDataInt(inContent, inPrefix, "DynamicLinkLockUrlVersion", false, 0);

    // The translated text for DYNAMIC_LINK_TOOLTIP_TEXT is used unless it equals the "#"
    // placeholder. In that case the server's DynamicLinkTooltipText is used, or "" if that is
    // absent.
    this.tooltipText = TelletiaPokerApplication.applyScreenSize().initPopups().translate("DYNAMIC_LINK_TOOLTIP_TEXT");

    if(this.tooltipText.equals(this.PLACEHOLDER))
    {
      this.tooltipText = ExtraDataReader.getExtraDataString(inContent, inPrefix, "DynamicLinkTooltipText", false, "");
    }

    this.navigationMenu = new DynamicNavigationMenu(inContent, (inPrefix +"NavigationMenu."));
  }

  @Override
  public int compareTo(Object other)
  {
    // The cast is unchecked, so comparing with an object that is not a DynamicLink throws
    // ClassCastException.
    return this.compareByOrderIndex((DynamicLink)other);
  }

  @Override
  public int compareByOrderIndex(DynamicLink inOther)
  {
    // The operands are swapped, so larger indexes sort first. If this has index 2 and other has 5,
    // the call compares 5 to 2 and gives a positive result, which places this after other.
    return Integer.valueOf(inOther.orderIndex).compareTo(Integer.valueOf(this.orderIndex));
  }
}
