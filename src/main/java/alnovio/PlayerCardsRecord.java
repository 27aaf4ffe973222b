/*
 * Reads an array of card ints from a message into cards; the datatype passed in goes to the base
 * constructor.
 */
package alnovio;

public class PlayerCardsRecord extends GameMessage {
	public int[] cards;

	public PlayerCardsRecord(ProtocolMessage message, String prefix,
			MessageType datatype) throws ProtocolParseException {
		super(datatype);

		this.parseCards(message, prefix);
	}

	private void parseCards(ProtocolMessage message, String prefix)
			throws ProtocolParseException {
		// Chooses the key from GameType, with GameMode.DEFAULT's value as the fallback.
		// SINGLE_PLAYER reads prefix + "Cards", and any other value reads prefix +
		// "CommunityCards". With prefix "P." in single player, the count key is "P.Cards.~Count"
		// and the cards are "P.Cards0", "P.Cards1".
		String cardsVar = prefix
				+ ((message.getInt("GameType", false,
						GameMode.DEFAULT.getValue()) != GameMode.SINGLE_PLAYER
						.getValue()) ? "CommunityCards" : "Cards");

		int receivedCount = message.getInt(cardsVar + ".~Count", true);
		this.cards = new int[receivedCount];

		for (int i = 0; i < this.cards.length; i++) {
			this.cards[i] = message.getInt(cardsVar + i, true);
		}
	}

	@Override
	public void appendTo(StringBuffer buffer) {
		super.appendTo(buffer);
	}

	@Override
	protected MessageType createDatatype() {
		return GameActionType.UPDATE_PLAYER_CARDS;
	}
}
