/*
 * Reads a buddy request as two SeatedPlayer records and tags it as
 * GameTypeId.BUDDY_REQUEST_DELIVERY. The sender is read under the prefix plus "From." and the
 * recipient under the prefix plus "ToPlayer.".
 */
package alnovio;

public class BuddyRequest extends GameMessage
{
  public SeatedPlayer from;
  public SeatedPlayer toPlayer;

  public BuddyRequest(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    this.from = new SeatedPlayer(inContent, (inPrefix +"From."), null);
    this.toPlayer = new SeatedPlayer(inContent, (inPrefix +"ToPlayer."), null);
  }

  @Override
  protected MessageType createDatatype()
  {
    return GameTypeId.BUDDY_REQUEST_DELIVERY;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    inTarget.append("from = " + this.from);
    inTarget.append("\n");
    // Each player is printed once by string concatenation and then again in full through its own
    // appendTo.
    if(this.from != null) this.from.appendTo(inTarget);

    inTarget.append("toPlayer = " + this.toPlayer);
    inTarget.append("\n");
    if(this.toPlayer != null) this.toPlayer.appendTo(inTarget);

    inTarget.append("----\n");
  }
}
