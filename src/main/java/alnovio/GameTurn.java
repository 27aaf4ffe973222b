package alnovio;

public class GameTurn extends GameMessage
{
	// Fields:
	public SeatedPlayer currentPlayer;
	public int actionTime;
	public long endActionTime;
	
	
	/**
	 * The seat is read under "CurrentPlayer.", and all three values are required, so a missing key
	 * makes the constructor throw ProtocolParseException.
	 */
	public GameTurn(ProtocolMessage msg, String prefix) throws ProtocolParseException 
	{
		currentPlayer = new SeatedPlayer(msg, prefix + "CurrentPlayer.", null);
		actionTime = msg.getInt(prefix + "ActionTime", true);
		// The end time goes through ServerTimeReader, not a plain getLong, and it is required.
		endActionTime = ServerTimeReader.getServerAdjustedLong(msg, prefix, "EndActionTime", true );
	} 
	
	@Override
	public void appendTo(StringBuffer sb)
   	{
		super.appendTo(sb);
		sb.append("currentPlayer = " + currentPlayer);
		sb.append("\n");
		currentPlayer.appendTo(sb);
		sb.append("endActionTime = " + endActionTime);
		sb.append("\n");
		sb.append("actionTime = " + actionTime);
		sb.append("\n");
		sb.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameActionType.GAME_TURN;
	}
   
}
