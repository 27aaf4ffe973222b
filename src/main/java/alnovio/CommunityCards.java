/*
 * Reads the board cards into an int array whose size comes from the required count key.
 */
package alnovio;

public class CommunityCards extends GameMessage
{
  public int[] communityCards;

  public CommunityCards(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    String key = (inPrefix +"CommunityCards");
    this.communityCards = new int[inContent.getInt((key +".~Count"), true)];

    for(int i = 0; i < this.communityCards.length; i++)
    {
      this.communityCards[i] = inContent.getInt((key + i), true);
    }
  }

  @Override
  protected MessageType createDatatype()
  {
    return GameActionType.UPDATE_COMMUNITY_CARDS;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    appendIntArray(inTarget, "communityCards", this.communityCards);
    inTarget.append("----\n");
  }
}
