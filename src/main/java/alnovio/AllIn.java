/*
 * Parses a seat and an all-in flag under a caller-given prefix and writes both back out as text
 * through appendTo. StartRound builds one of these for each blind posting.
 */
package alnovio;

public class AllIn extends GameMessage {

  public SeatedPlayer playerAtSeat;
  public boolean isAllIn;

  public AllIn(ProtocolMessage msg, String prefix) throws ProtocolParseException {
    // The seat keys are read directly under the prefix, with no "PlayerAtSeat." segment, and a
    // missing "IsAllIn" reads as false.
    playerAtSeat = new SeatedPlayer(msg, prefix, null);
    isAllIn = msg.getBoolean(prefix + "IsAllIn", false); 
  }
  
  @Override
  public void appendTo(StringBuffer sb){
    super.appendTo(sb);
    
    sb.append("playerAtSeat = " + playerAtSeat);
    sb.append("\n");
    if(playerAtSeat != null) {
      playerAtSeat.appendTo(sb);
    }
    
    sb.append("isAllIn = " + isAllIn);
    sb.append("\n");
    
    sb.append("----\n");
  }

  @Override
  protected MessageType createDatatype(){
    return null;
  }

}
