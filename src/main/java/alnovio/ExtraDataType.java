/*
 * Names the kinds of ExtraData objects, each with a label string. Every constant reports the same
 * resource id.
 */
package alnovio;

import com.telletia.liveholdempro.R;

public enum ExtraDataType implements MessageType
{
  FONT_STYLE("FontStyle"),
  STYLE("Style"),
  ACTIONS_LIST("ActionsList"),
  STATS_EVENT("StatsEvent"),
  POPUP_TIMING("PopupTiming");

  private String label;

  ExtraDataType(String inLabel)
  {
    this.label = inLabel;
  }

  @Override
  public int getResourceId()
  {
    return R.id.enum_extra_data_type;
  }

  @Override
  public String getLabel()
  {
    return this.label;
  }
}
