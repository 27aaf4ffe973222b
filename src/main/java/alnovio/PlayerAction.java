/*
 * Reads one player's action from a message and dumps it as a PLAYER_ACTION message. The fields are
 * the seat under "PlayerAtSeat.", an action code, the balance, the summed bets, and whether the
 * player is still in the game.
 */
package alnovio;

public class PlayerAction extends GameMessage
{

	public SeatedPlayer playerAtSeat;
	public int action;
	public long balance;
	public long betAmount;
	public boolean inGame;
	
	
	/**
	 * Every field except betAmount is required, and a missing key throws ProtocolParseException.
	 */
	public PlayerAction(ProtocolMessage msg, String prefix)
	throws ProtocolParseException
	{
		
		playerAtSeat = new SeatedPlayer(msg, prefix + "PlayerAtSeat.", null);
		action = msg.getInt(prefix + "Action", true);
		balance = msg.getLong(prefix + "Balance", true);
		// betAmount comes from the "SumBets" key and is 0 when that key is absent.
		betAmount = msg.getLong(prefix + "SumBets", false, 0L);
		inGame = msg.getBoolean(prefix + "InGame", true);
	}
	
	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);
		sb.append("playerAtSeat = " + playerAtSeat);
		sb.append("\n");
		playerAtSeat.appendTo(sb);
		sb.append("action = " + action);
		sb.append("\n");
		sb.append("balance = " + balance);
		sb.append("\n");
		sb.append("betAmount = " + betAmount);
		sb.append("\n");
		sb.append("inGame = " + inGame);
		sb.append("\n");
		sb.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameActionType.PLAYER_ACTION;
	}

}
