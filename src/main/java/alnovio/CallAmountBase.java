/*
 * Abstract base for action-option messages. It reads the required call amount and an optional
 * description, which is null when absent, and leaves button checks and the datatype to subclasses.
 */
package alnovio;

public abstract class CallAmountBase extends GameMessage
{
  public long callAmount;
  public String callAmountDescription;

  public CallAmountBase(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    this.callAmount = inContent.getLong((inPrefix +"CallAmount"), true);
    this.callAmountDescription = inContent.getStringOrDefault((inPrefix +"CallAmountDescription"), false, null);
  }

  public abstract boolean isButtonEnabled(int inButtons);

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    // Subclasses call this first, so their dump starts with this block and its own "----"
    // separator.
    super.appendTo(inTarget);

    inTarget.append("callAmount = "+ this.callAmount);
    inTarget.append("\n");

    inTarget.append("callAmountDescription = "+ this.callAmountDescription);
    inTarget.append("\n");

    inTarget.append("----\n");
  }
}
