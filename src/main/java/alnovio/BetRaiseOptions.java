/*
 * Parses the bet and raise limits offered to the player from a protocol message, on top of the
 * call amount that CallAmountBase reads, and tags the result as GameActionType.BET_OPTIONS. Every
 * key is the given prefix followed by a field name.
 */
package alnovio;

public class BetRaiseOptions extends CallAmountBase
{
  public long minRaise;
  public long maxRaise;
  public int gameButtons;
  public long currentBets;

  public BetRaiseOptions(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    super(inContent, inPrefix);

    this.minRaise = inContent.getLong((inPrefix +"MinRaise"), true);
    this.maxRaise = inContent.getLong((inPrefix +"MaxRaise"), true);
    // GameButtons is a bit set that isButtonEnabled tests. CurrentBets is optional and falls back
    // to 0.
    this.gameButtons = inContent.getInt((inPrefix +"GameButtons"), true);
    this.currentBets = inContent.getLong((inPrefix +"CurrentBets"), false, 0L);
  }

  @Override
  public boolean isButtonEnabled(int inButtons)
  {
    // The result is true when any bit of inButtons is also set here. With gameButtons 5 (binary
    // 101), a mask of 4 gives true and a mask of 2 gives false.
    int value = this.gameButtons;

    return ((value & inButtons) != 0);
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    inTarget.append("minRaise = "+ this.minRaise);
    inTarget.append("\n");

    inTarget.append("maxRaise = "+ this.maxRaise);
    inTarget.append("\n");

    inTarget.append("gameButtons = "+ this.gameButtons);
    inTarget.append("\n");

    inTarget.append("currentBets = "+ this.currentBets);
    inTarget.append("\n");


    inTarget.append("----\n");
  }

  @Override
  protected MessageType createDatatype()
  {
    return GameActionType.BET_OPTIONS;
  }
}
