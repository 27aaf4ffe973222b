/*
 * Holds a seated player and the card ids they show. It is built either from given values or from a
 * message, with the seat under "PlayerAtSeat." and the cards at "Cards0" onward, counted by
 * "Cards.~Count".
 */
package alnovio;

public class ShowdownCards extends GameMessage
{
	// Fields:
	public SeatedPlayer playerAtSeat;
	public int cards[];


	/**
	 * Stores the array reference as given, so later changes the caller makes to that array also
	 * show here.
	 */
	public ShowdownCards(SeatedPlayer playerAtSeat, int[] cards)
	{
		this.playerAtSeat = playerAtSeat;
		this.cards = cards;
	}

	public ShowdownCards(ProtocolMessage msg, String prefix)
	throws ProtocolParseException
	{

		playerAtSeat = new SeatedPlayer(msg, prefix + "PlayerAtSeat.", null);

		String iPrefix = prefix + "Cards";
		int count = msg.getInt(iPrefix + ".~Count", true);
		cards = new int[count];
		for (int i = 0; i < cards.length; i++)
		{
			cards[i] = msg.getInt(iPrefix + i, true);
		}
		
	}

	@Override
	public void appendTo(StringBuffer sb)
	{
		super.appendTo(sb);
		sb.append("playerAtSeat = " + playerAtSeat);
		sb.append("\n");
		playerAtSeat.appendTo(sb);
		
		appendIntArray(sb, "cards", cards);
		
		sb.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameActionType.PLAYERS_CARDS_SHOWDOWN;
	}

}
