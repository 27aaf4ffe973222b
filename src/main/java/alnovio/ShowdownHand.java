/*
 * Reads a showdown entry from a message: the seat under "PlayerAtSeat.", a required description
 * from "SDescription", and the card ids. appendTo then dumps them with no message type.
 */
package alnovio;

public class ShowdownHand extends GameMessage  
{
  // Fields:
  public SeatedPlayer playerAtSeat;
  public String sDescription;
  public int cards[];

  public ShowdownHand(ProtocolMessage msg, String prefix) throws ProtocolParseException{
    super();
    
    playerAtSeat = new SeatedPlayer(msg, prefix + "PlayerAtSeat.", null);
    sDescription = msg.getString(prefix + "SDescription", true);
    
    String iPrefix = prefix + "Cards";
    // With a count of 2, the cards come from "Cards0" and "Cards1"; a count of 0 gives an empty
    // array.
    int count = msg.getInt(iPrefix+".~Count",true);
    cards = new int[count];
    for(int i = 0; i < cards.length; i++){
      cards[i] = msg.getInt(iPrefix+i,true);
    }
    
  }


  @Override
  public void appendTo(StringBuffer sb){
    super.appendTo(sb);
    sb.append("playerAtSeat = " + playerAtSeat);
    sb.append("\n");
    playerAtSeat.appendTo(sb);
    sb.append("sDescription = " + sDescription);
    sb.append("\n");
    appendIntArray(sb, "cards", cards);
    sb.append("----\n");
  }

  @Override
  protected MessageType createDatatype(){
  	return null;
  }
 
}
