/*
 * Parses the start of a round: the seat bets, the players, the dealer index, the table blinds, and
 * the small and big blind postings, and then syncs server time from the same message. Entries of
 * both lists sit at indexed sub-prefixes counted by a "~Count" key, and a player count of zero is
 * rejected. appendTo writes every part, including the nested lists and blind records.
 */
package alnovio;

public class StartRound extends GameMessage  
{
	// Fields:
	public SeatBet[] seatsBet;
	public Player[] players;
	public int dealerIndex;
	public String tableSmallBlind;
	public long tableBigBlind;
	public String tableBigBlindText;

	public AllIn smallBlind;
	public AllIn bigBlind;
	
	public StartRound(ProtocolMessage msg, String prefix) throws ProtocolParseException 
	{
		super();
		
		String iPrefix;
		int counter;

		// Each bet is read at "SeatsBet0.", "SeatsBet1." and so on, up to the count minus one.
		iPrefix = prefix + "SeatsBet";
		counter = msg.getInt(iPrefix+".~Count",true);
		seatsBet = new SeatBet[counter];
		for(int i = 0; i < seatsBet.length; i++)
		{
			seatsBet[i] = new SeatBet(msg, iPrefix+i+".");
		}

		iPrefix = prefix + "Players";
		counter = msg.getInt(iPrefix+".~Count",true);
		// Assert at least 1 player is sent
		if(0 == counter)
		{
			throw new ProtocolParseException("StartGame.Players.~Count", "the players count is 0"); 
		}
		players = new Player[counter];
		for(int i = 0; i < players.length; i++)
		{
			// Each Player reads its whole record, including cards and items, through its
			// overridden load method.
			players[i] = new Player(msg, iPrefix+i+".");
		}

		dealerIndex = msg.getInt(prefix + "DealerIndex", true);
		// The small blind is kept only as compact text, while the big blind keeps both its number
		// and a compact text form.
		tableSmallBlind = NumberUtils.formatCompactCount( msg.getLong(prefix + "TableSmallBlind", true));
		tableBigBlind = msg.getLong(prefix + "TableBigBlind", true);
		tableBigBlindText = NumberUtils.formatCompactCount( tableBigBlind );

		smallBlind = new AllIn( msg, prefix + "SmallBlind.");
		bigBlind = new AllIn( msg, prefix + "BigBlind.");
		
		// This runs last, after every required key has parsed, so a message that throws above
		// never reaches the time sync.
		ViewUtils.syncServerTime(msg, prefix);
	}

	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);

		appendMessageArray(sb, "seats", seatsBet);
		appendMessageArray(sb, "players", players);

		sb.append("dealerIndex = " + dealerIndex);
		sb.append("\n");

		sb.append("tableSmallBlind = " + tableSmallBlind);
		sb.append("\n");
		sb.append("tableBigBlind = " + tableBigBlindText);
		sb.append("\n");

		sb.append("smallBlind = " + smallBlind);
		sb.append("\n");
		if(smallBlind !=null) {
			smallBlind.appendTo(sb);
		}
		
		sb.append("bigBlind = " + bigBlind);
		sb.append("\n");
		if(bigBlind !=null){
			bigBlind.appendTo(sb);
		}
		
		sb.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameTypeId.START_ROUND;
	}

}
