/*
 * Pairs a seat id with a player id, either given directly or read from the required "SeatId" and
 * "PlayerId" keys under the prefix. The other message classes here embed one to name the seat a
 * value belongs to.
 */
package alnovio;

public class SeatedPlayer extends GameMessage
{
	// Fields:
	public int seatId;
	public String playerId;
	
	public SeatedPlayer(String playerId, int seatId)
	{
		this.seatId = seatId;
		this.playerId = playerId;
	}
	
	public SeatedPlayer(ProtocolMessage msg, String prefix,
		MessageType datatype) throws ProtocolParseException
	{
		super(datatype);
		seatId = msg.getInt(prefix + "SeatId", true);
		playerId = msg.getString(prefix + "PlayerId", true);
	}
	
	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);
		sb.append("seatId = " + seatId);
		sb.append("\n");
		sb.append("playerId = " + playerId);
		sb.append("\n");
		sb.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return null;
	}

}
