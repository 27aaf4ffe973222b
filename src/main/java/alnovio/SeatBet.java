/*
 * Reads a required seat id and bet amount under the prefix. StartRound builds one of these per
 * "SeatsBet" entry, and appendTo dumps both with no message type, because createDatatype returns
 * null.
 */
package alnovio;

public class SeatBet  extends GameMessage {
  // Fields:
  public int id;
  public long amount;

  public SeatBet(ProtocolMessage msg, String prefix)
  throws ProtocolParseException{
    id = msg.getInt(prefix + "Id", true);
    amount = msg.getLong(prefix + "Amount", true);
  }
  
  @Override
  public void appendTo(StringBuffer sb)
    {
    super.appendTo(sb);
      sb.append("id = " + id);
      sb.append("\n");
      sb.append("amount = " + amount);
      sb.append("\n");
      sb.append("----\n");
    }

  @Override
  protected MessageType createDatatype(){
	return null;
  }

}
