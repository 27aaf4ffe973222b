/*
 * Reads the pots as an array of Pot, each with a value and a description, tagged as
 * GameActionType.UPDATE_POTS.
 */
package alnovio;

public class PotsInfo extends GameMessage
{
  public Pot[] pots;

  public PotsInfo(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    String potsKey = (inPrefix +"Pots");
    String potsDescKey = (inPrefix +"PotsDescription");

    this.pots = new Pot[inContent.getInt((potsKey +".~Count"), true)];

    for(int i = 0; i < this.pots.length; i++)
    {
      this.pots[i] = new Pot();
      this.pots[i].value = inContent.getLong((potsKey + i), true);
      // With Pots0 = 1500 and no PotsDescription0, the description becomes "1500".
      this.pots[i].description = inContent.getStringOrDefault((potsDescKey + i), false, String.valueOf(this.pots[i].value));
    }
  }

  @Override
  protected MessageType createDatatype()
  {
    return GameActionType.UPDATE_POTS;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    // The array is always created, possibly empty, so this loop never meets a null array.
    for(Pot potItem : this.pots)
    {
      potItem.appendTo(inTarget);
    }

    inTarget.append("----\n");
  }
}
