/*
 * Reads a statistics event's category, action, label and value, plus a ReportImmediately flag that
 * defaults to false, typed as ExtraDataType.STATS_EVENT. Every field is optional, and no appendTo
 * override adds them to dumps.
 */
package alnovio;

public class StatsEvent extends GameMessage
{
  public String category;
  public String action;
  public String label;
  public long value;
  public boolean reportImmediately;

  public StatsEvent(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    this.category = inContent.getString((inPrefix +"Category"), false);
    this.action = inContent.getString((inPrefix +"Action"), false);
    this.label = inContent.getString((inPrefix +"Label"), false);
    this.value = inContent.getLong((inPrefix +"Value"), false);
    this.reportImmediately = inContent.getBoolean((inPrefix +"ReportImmediately"), false, false);
  }

  @Override
  protected MessageType createDatatype()
  {
    return ExtraDataType.STATS_EVENT;
  }
}
