/*
 * Reads the end of a hand as showdown hands, won pots and, optionally, the players, and tags it as
 * GameActionType.END_GAME. Each list is built from a count key and numbered entries.
 */
package alnovio;

public class HandHistory extends GameMessage
{
  public ShowdownHand[] hands;
  public PotInfo[] wins;
  public Player[] players;

  public HandHistory(ProtocolMessage inContent, String inPrefix) throws ProtocolParseException
  {
    String handsKey = (inPrefix +"Hands");
    this.hands = new ShowdownHand[inContent.getInt((handsKey +".~Count"), true)];

    for(int i = 0; i < this.hands.length; i++)
    {
      // Entry keys are the list key, the index and a dot. With prefix "" the count is
      // "Hands.~Count" and the first hand's fields sit under "Hands0.".
      this.hands[i] = new ShowdownHand(inContent, (handsKey + i +"."));
    }

    String winsKey = (inPrefix +"Wins");
    this.wins = new PotInfo[inContent.getInt((winsKey +".~Count"), true)];

    for(int winIndex = 0; winIndex < this.wins.length; winIndex++)
    {
      this.wins[winIndex] = new PotInfo(inContent, (winsKey + winIndex +"."));
    }

    String playerKey = (inPrefix +"Players");
    // Players are optional. With no count or a count of 0, the array stays null rather than empty.
    int count = inContent.getInt((playerKey +".~Count"), false, 0);

    if(count > 0)
    {
      this.players = new Player[count];

      for(int i = 0; i < this.players.length; i++)
      {
        this.players[i] = new Player(inContent, (playerKey + i +"."));
      }
    }
  }

  @Override
  protected MessageType createDatatype()
  {
    return GameActionType.END_GAME;
  }

  @Override
  public void appendTo(StringBuffer inTarget)
  {
    super.appendTo(inTarget);

    appendMessageArray(inTarget, "hands", this.hands);
    appendMessageArray(inTarget, "winPots", this.wins);
    appendMessageArray(inTarget, "players", this.players);

    inTarget.append("----\n");
  }
}
