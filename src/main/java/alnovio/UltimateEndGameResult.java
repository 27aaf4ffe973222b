/*
 * End-of-round result holding the win flags and amount, the player, dealer and community cards,
 * and the winning hands of both sides. Each part is read from the message under the given prefix.
 */
package alnovio;

public class UltimateEndGameResult extends GameMessage {

	public boolean isWinner;
	public boolean isPush;
	public long winAmount;
	public String winAmountDescription;
	
	public PlayerCardsRecord playerCards;
	public PlayerCardsRecord dealerCards;
	public PlayerCardsRecord communityCards;

	public UltimateWinningCards playerWinningCards;
	public UltimateWinningCards dealerWinningCards;
	
	
	public UltimateEndGameResult(ProtocolMessage message, String prefix) throws ProtocolParseException {
		// The flags, amount and description are optional and default to false, false, 0 and null.
		isWinner = message.getBoolean(prefix + "IsWinner",false,false);
		isPush = message.getBoolean(prefix + "IsPush",false,false);
		winAmount = message.getLong(prefix + "WinAmount",false,0L);
		winAmountDescription = message.getStringOrDefault(prefix + "WinAmountDescription",false,null);
		
		// Each card group is read under its own sub-prefix, for example prefix + "PlayerCards.".
		playerCards = new PlayerCardsRecord(message, prefix + "PlayerCards.", null);
		dealerCards = new PlayerCardsRecord(message, prefix + "DealerCards.", null);
		communityCards = new PlayerCardsRecord(message, prefix + "CommunityCards.", null);
		
		playerWinningCards = new UltimateWinningCards(message, prefix + "PlayerWinningCards.", null);
		dealerWinningCards = new UltimateWinningCards(message, prefix + "DealerWinningCards.", null);
	}
	
	/**
	 * A push never counts as a win, even when isWinner is set.
	 */
	public boolean isWin(){
		return !isPush && isWinner;
	}
	@Override
	public void appendTo(StringBuffer buf) {
        // Only the scalar fields are written; the card records are left out.
        super.appendTo(buf);
        buf.append("isWinner = " + isWinner);
        buf.append("\n");
        buf.append("isPush = " + isPush);
        buf.append("\n");
        buf.append("winAmount = " + winAmount);
        buf.append("\n");
        buf.append("winAmountDescription = " + winAmountDescription);
        buf.append("\n");
    }
	
	@Override
	protected MessageType createDatatype() {
		return GameActionType.ULTIMATE_END_GAME;
	}
}
