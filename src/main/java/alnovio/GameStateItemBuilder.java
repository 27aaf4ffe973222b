/*
 * Builds at most one game message item per call from a protocol message and appends it to results.
 * The item is chosen by the action kind fixed at construction. An item disabling the fast-fold
 * button may be added first, whatever the kind. Game mode data is parsed on every call, but only
 * END_GAME and UPDATE_COMMUNITY_CARDS consult it, switching to ultimate variants for single-player
 * ultimate games. Kinds with no case, such as UPDATE_POTS, add nothing here.
 */
package alnovio;

import java.util.List;

public class GameStateItemBuilder extends AbstractResultFactory {

	/**
	 * Set once by the constructor; each call's switch branches on it.
	 */
	private GameActionType kind;

	public GameStateItemBuilder(final GameActionType actionId) {
		kind = actionId;
	}

	@Override
	public void addResult(final List<TransporterItem> results, final ProtocolMessage msg, final String prefix)
			throws ProtocolParseException {

		// Runs before parsing and before the kind's item, so this item always comes first. Its key
		// is read without the prefix.
		addFastFoldButton(results, msg);
		// Parsed even for kinds that ignore it, so a parse exception here aborts the call after
		// the fast-fold item may already be added.
		final UltimateGameData gameData = createGameModeInfo(results, prefix, msg);

		GameMessage messageItem = null;

		switch (kind) {
			case PLAYER_ACTION:
				messageItem = new PlayerAction(msg, prefix);
				break;
			case BUYIN:
				messageItem = new GameTable(msg, prefix);
				break;
			case BET_OPTIONS:
				messageItem = new BetRaiseOptions(msg, prefix);
				break;
			case PRE_BET_OPTIONS:
				messageItem = new PreBetOptions(msg, prefix);
				break;
			case END_GAME:
				if (isUltimateSinglePlayer(gameData)) {
					messageItem = new UltimateEndGameResult(msg, prefix);
				} else {
					messageItem = new HandHistory(msg, prefix);
				}
				break;
			case GAME_TURN:
				messageItem = new GameTurn(msg, prefix);
				break;
			case UPDATE_COMMUNITY_CARDS:
				if (isUltimateSinglePlayer(gameData)) {
					messageItem = new PlayerCardsRecord(msg, prefix, GameActionType.UPDATE_COMMUNITY_CARDS);
				} else {
					messageItem = new CommunityCards(msg, prefix);
				}
				break;
			case UPDATE_PLAYER_CARDS:
				messageItem = new PlayerCardsRecord(msg, prefix, GameActionType.UPDATE_PLAYER_CARDS);
				break;
			case UPDATE_DEALER_CARDS:
				messageItem = new PlayerCardsRecord(msg, prefix, GameActionType.UPDATE_DEALER_CARDS);
				break;
			case CLEAR_TABLE:
			// These kinds carry no payload; the constant is built from the kind alone.
			case END_ROUND:
				messageItem = new ConstantMessage(kind);
				break;
			case PLAYER_SIT: {
				// Fields are read one level down: prefix "Game." becomes "Game.Player.".
				final String subPrefix = prefix + "Player.";
				messageItem = new Player(msg, subPrefix);
				break;
			}
			case STAND_UP: {
				final String subPrefix = prefix + "PlayerAtSeat.";
				messageItem = new SeatedPlayer(msg, subPrefix, GameActionType.STAND_UP);
				break;
			}
			case PLAYERS_CARDS_SHOWDOWN: {
				// Appended with no trailing dot, so "Game." becomes "Game.PlayersCards".
				final String subPrefix = prefix + "PlayersCards";
				messageItem = new PlayerCardsList(msg, subPrefix);
				break;
			}
			case BET_UPDATE:
				messageItem = new LastBetRecord(msg, prefix);
				break;
			case GAME_POPUP:
				// The cast needs the hub's messages object to be a ConfigObjectFactory, or a
				// ClassCastException is thrown.
				messageItem = ((ConfigObjectFactory) ClientHub.getInstance().getMessages()).createTypedObject(msg, prefix);
				break;
			case TOUR_POPUP:
				messageItem = new TournamentPopup(msg, prefix);
				break;
			case PLAYER_HAND_DESC:
				messageItem = new HandDescription(msg, prefix);
				break;
			case ULTIMATE_GAME_BUTTONS:
				messageItem = new UltimateGameButtons(msg, prefix);
				break;
			case ULTIMATE_PLAYER:
				messageItem = new UltimateDataSection(msg, prefix, GameActionType.ULTIMATE_PLAYER);
				break;
			// Unlisted kinds leave the item null.
			default:
		}
		// Skips a null from any branch, so results never get a null entry.
		if (messageItem != null) {
			results.add(messageItem);
		}
	}

	private boolean isUltimateSinglePlayer(final UltimateGameData gameData) {
		return (gameData != null && gameData.gameType == GameMode.SINGLE_PLAYER && gameData.gameStyle == GameStyle.ULTIMATE);
	}

	private UltimateGameData createGameModeInfo(final List<TransporterItem> results, final String prefix,
			final ProtocolMessage msg) throws ProtocolParseException {
		return new UltimateGameData(msg, prefix);
	}

	private void addFastFoldButton(final List<TransporterItem> results, final ProtocolMessage msg)
			throws ProtocolParseException {
		if (msg.getBoolean("DisableFastFoldBtn", false, false)) {
			results.add(new ConstantMessage(GameTypeId.DISABLE_FAST_FOLD_BUTTON));
		}
	}

}
