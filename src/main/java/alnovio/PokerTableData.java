/*
 * Parses one poker table's state from a protocol message whose keys all start with the given
 * prefix, on top of the fields TableData reads. The repeated items (players, seat bets, pots,
 * community cards) are read as a count key followed by indexed entries. Then come the scalar
 * settings, blinds and banner info. The table screen reads the result as public fields,
 * getTableType maps the screen type to a level, and appendTo and toString dump the state as text.
 */
package alnovio;

public class PokerTableData extends TableData 
{
	
	public Player[] players;
	public SeatBet[] seatsBet;
	public Pot[] pots;
	public int[] communityCards;
	public int dealerIndex;
	public boolean turnStarted;
	
	public String tableSmallBlind;
	public String tableBigBlind;
	public long tableBigBlindValue;
  
	public int screenType;
	public int tournamentType;
	public int tableCategory;
	public int tourRound;
	
	public GameBannerSettings info;
	
	public GameStyle gameStyle;
	public GamePace gamePace;
	public GameMode gameMode;

	/**
	 * Optional keys fall back to defaults: Texas Hold'em, normal pace and cash mode for the enums,
	 * -1 for the dealer index and Integer.MIN_VALUE for the tour round.
	 */
	public PokerTableData(ProtocolMessage msg, String prefix, MessageType datatype) throws ProtocolParseException { 
		super( msg, prefix, datatype);
		
		gameStyle = GameStyle.fromValue( 
				Integer.valueOf(msg.getInt(prefix + "GameStyle", false, GameStyle.TEXAS_HOLDEM.getValue())) );

		gamePace = GamePace.fromValue(
				Integer.valueOf(msg.getInt(prefix + "GamePace", false, GamePace.NORMAL.getValue())) );

		gameMode = GameMode.fromValue(
				Integer.valueOf(msg.getInt(prefix + "GameType", false, GameMode.CASH.getValue() )));

		
		String iPrefix;
		int counter;
		
		// Each list reads its size from prefix + name + ".~Count" and its items from indexed keys,
		// so with prefix "T." the first player is read from keys under "T.Players0.".
		iPrefix = prefix + "Players";
		counter = msg.getInt(iPrefix+".~Count",true);
		players = new Player[counter];
		for(int i = 0; i < players.length; i++) {
			players[i] = new Player(msg, iPrefix+i+".");
		}
		
		iPrefix = prefix + "SeatsBet";
		counter = msg.getInt(iPrefix+".~Count",true);
		seatsBet = new SeatBet[counter];
		for(int i = 0; i < seatsBet.length; i++) {
			seatsBet[i] = new SeatBet(msg, iPrefix+i+".");
		}

		String potsPrefix = prefix + "Pots";
		String descriptionPrefix = prefix + "PotsDescription"; 
		counter = msg.getInt(potsPrefix + ".~Count", true);
		pots = new Pot[counter];
		// Pot values and descriptions use parallel keys with no dot, such as "T.Pots0" and
		// "T.PotsDescription0". A missing description becomes the value as text, so a pot of 1500
		// reads "1500".
		for (int i = 0; i < pots.length; i++)
		{
			pots[i] = new Pot();
			pots[i].value = msg.getLong( potsPrefix + i, true );
			pots[i].description = msg.getStringOrDefault( descriptionPrefix + i, false,
					String.valueOf( pots[i].value ));
		}
		
		iPrefix = prefix + "CommunityCards";
		counter = msg.getInt(iPrefix + ".~Count", true);
		communityCards = new int[counter];
		for(int i = 0; i < communityCards.length; i++) {
			communityCards[i] = msg.getInt(iPrefix + i, true);
		}
		
		dealerIndex = msg.getInt(prefix + "DealerIndex", false, -1);
		
		// The blinds are kept as compact display text, and the big blind is kept again below as
		// the raw number for arithmetic.
		tableSmallBlind = NumberUtils.formatCompactCount(msg.getLong(prefix + "TableSmallBlind", true));
		tableBigBlind = NumberUtils.formatCompactCount(msg.getLong(prefix + "TableBigBlind", true));
		
		tableBigBlindValue = msg.getLong(prefix + "TableBigBlind", true);
		
		screenType = msg.getInt(prefix + "ScreenType", true);
		tournamentType = msg.getInt(prefix + "TournamentType", false);
		
		tableCategory = msg.getInt(prefix + "TableCategory", true);
		tourRound = msg.getInt(prefix + "TourRound", false, Integer.MIN_VALUE);
		info = new GameBannerSettings(msg, prefix);
		
        ViewUtils.syncServerTime(msg, prefix);
	}
	
	/**
	 * Keeps the last four decimal digits of a numeric id, so "1234567" gives "4567" and "42" stays
	 * "42". A non-numeric id makes parseInt throw NumberFormatException.
	 */
	public static String shortenId(String id)
  	{
  		int idValue = Integer.parseInt(id);
  		return Integer.toString( idValue % 10000 );
  	}
	
	@Override
	public void appendTo(StringBuffer sb) {
		
		// The base fields come first, then the lists, then the scalars, and a "----" separator
		// ends the dump.
		super.appendTo(sb);
		appendMessageArray(sb, "seats", seatsBet);
		appendMessageArray(sb, "players", players);
		appendIntArray(sb, "communityCards", communityCards);

		appendPots( sb );
		
		sb.append("dealerIndex = " + dealerIndex);
		sb.append("\n");
		
		sb.append("tableSmallBlind = " + tableSmallBlind);
		sb.append("\n");
		sb.append("tableBigBlind = " + tableBigBlind);
		sb.append("\n");
		
		sb.append("tableCategory = " + tableCategory);
		sb.append("\n");
		
		sb.append("tourRound = " + tourRound);
		sb.append("\n");
		
		info.appendTo( sb );
		sb.append("\n");
		
		sb.append("gameStyle = " + gameStyle);
		sb.append("\n");
		
		sb.append("gamePace = " + gamePace);
		sb.append("\n");
		
		sb.append("gameType = " + gameMode);
		sb.append("\n");
		
		sb.append("----\n");
	}
	
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("dealerIndex = " + dealerIndex);
		sb.append("\n");
		
		sb.append("dealerIndex = " + dealerIndex);
		sb.append("\n");
		sb.append("dealerIndex = " + dealerIndex);
		sb.append("\n");
		sb.append("dealerIndex = " + dealerIndex);
		sb.append("\n");

		appendMessageArray(sb, "seats", seatsBet);
		appendMessageArray(sb, "players", players);
		
		appendPots( sb );
		appendIntArray(sb, "communityCards", communityCards);
		
		sb.append("dealerIndex = " + dealerIndex);
		sb.append("\n");
		
		sb.append("tableSmallBlind = " + tableSmallBlind);
		sb.append("\n");
		sb.append("tableBigBlind = " + tableBigBlind);
		sb.append("\n");
		
		sb.append("tableCategory = " + tableCategory);
		sb.append("\n");
		
		sb.append("tourRound = " + tourRound);
		sb.append("\n");		
		
		
		info.appendTo( sb );
		sb.append("\n");

		sb.append("gameStyle = " + gameStyle);
		sb.append("\n");
		
		sb.append("gamePace = " + gamePace);
		sb.append("\n");
		
		sb.append("gameType = " + gameMode);
		sb.append("\n");
		
		sb.append("----\n");
		
		return sb.toString();
	}
	
	
	private void appendPots(StringBuffer sb ) 
	{
		// Null or empty pots write nothing.
		if( pots == null || pots.length == 0 ) return;
		for( Pot p : pots ) {
			p.appendTo(sb);
		}
	}



	// Maps the screen type to a table level; tournament screens use their own type
	public int getTableType() 
	{
		// Screen types 2 and 3 use the tournament type read from the message, 1 maps to the normal
		// level and 4 to platinum. Any other value gives -1, so screenType 4 returns
		// GameLevel.PLATINUM.getValue().
		switch( screenType ) {
		case 2:
		case 3:
			return tournamentType;
		case 1:
			return GameLevel.NORMAL.getValue();
		case 4:
			return GameLevel.PLATINUM.getValue();
		default:
			return -1;
		}
	}


	public final java.util.ArrayList<String> popupKeys = new java.util.ArrayList<String>();
	public final java.util.ArrayList<String> tableKeys = new java.util.ArrayList<String>();
}
