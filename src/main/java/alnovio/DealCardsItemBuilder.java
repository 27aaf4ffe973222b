/*
 * Turns a deal message into transporter items. Game mode data is parsed first from the same
 * message and prefix. For a single-player ultimate game it adds one betting-config item. Otherwise
 * it adds a start-round item and a list of each player's dealt cards, then passes the same
 * message, with an empty prefix, to the handler registered for game actions, which appends to the
 * same results list.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public class DealCardsItemBuilder extends AbstractResultFactory {
	@Override
	public void addResult(final List<TransporterItem> results, final ProtocolMessage msg, final String prefix)
			throws ProtocolParseException {
		final UltimateGameData gameData = createGameModeInfo(results, prefix, msg);
		// False when the parsed data is null, so a null result falls back to the regular deal
		// path.
		if (isUltimateSinglePlayer(gameData)) {
			addUltimateItem(results, msg, prefix);
		} else {
			addDealItems(results, msg, prefix);
		}
	}

	private boolean isUltimateSinglePlayer(final UltimateGameData gameData) {
		return (gameData != null && gameData.gameType == GameMode.SINGLE_PLAYER && gameData.gameStyle == GameStyle.ULTIMATE);
	}

	private UltimateGameData createGameModeInfo(final List<TransporterItem> results, final String prefix,
			final ProtocolMessage msg) throws ProtocolParseException {
		return new UltimateGameData(msg, prefix);
	}

	private void addUltimateItem(final List<TransporterItem> results, final ProtocolMessage msg, final String prefix)
			throws ProtocolParseException {
		results.add(new UltimateBettingConfig(msg, prefix));
	}

	private void addDealItems(final List<TransporterItem> results, final ProtocolMessage msg, final String prefix)
			throws ProtocolParseException {
		final StartRound startRound = new StartRound(msg, prefix);
		// Each element pairs a player and seat with that player's cards, taken from the parsed
		// start-round players.
		final ListData listData = new ListData(GameInternalType.LIST_DEAL_PLAYERS_CARDS);
		final List<ShowdownCards> cardsDeal = new ArrayList<ShowdownCards>();
		for (final Player curPlayer : startRound.players) {
			// Players with null or empty cards get no entry, so the list can end up with zero
			// elements.
			if (curPlayer.cards != null && curPlayer.cards.length > 0) {
				cardsDeal.add(new ShowdownCards(new SeatedPlayer(curPlayer.playerAtSeat.playerId,
						curPlayer.playerAtSeat.seatId), curPlayer.cards));
				// Cleared after copying, so the start-round item added below no longer carries the
				// cards; they travel only in the list item.
				curPlayer.cards = null;
			}
		}
		// Sized to the collected count: with three players of whom two hold cards, the array has
		// length 2.
		listData.elements = new ShowdownCards[cardsDeal.size()];
		cardsDeal.toArray(listData.elements);

		// Order in results is start round, then the card list, then whatever the game-actions
		// handler appends.
		results.add(startRound);
		results.add(listData);
		((AbstractResultFactory) ClientHub.getInstance().getHandler(InfraEventType.GAME_ACTIONS.getLabel()))
				.addResult(results, msg, "");
	}
}
