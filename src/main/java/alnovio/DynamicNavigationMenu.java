/*
 * Reads a navigation menu's text, which defaults to "Dynamic Text", and a LeaveTable flag under
 * the given prefix. It has no datatype of its own, and DynamicLinkItem builds one as part of its
 * own parsing.
 */
package alnovio;

public class DynamicNavigationMenu extends GameMessage
{
  public boolean sendLeaveTable;
  public String dynamicText;

  public DynamicNavigationMenu(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    this.dynamicText = inContent.getStringOrDefault((inPrefix +"Text"), false, "Dynamic Text");
    this.sendLeaveTable = inContent.getBoolean((inPrefix +"LeaveTable"), false);
  }

  @Override
  protected MessageType createDatatype()
  {
    return null;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    inTarget.append("dynamicText = "+ this.dynamicText);
    inTarget.append("\n");

    inTarget.append("sendLeaveTable = "+ this.sendLeaveTable);
    inTarget.append("\n");

    inTarget.append("----\n");
  }
}
