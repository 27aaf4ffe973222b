// Stand-in for the game server: Ultimate Texas Hold'em, the player alone against the dealer. The table limits, the deal
// from a shuffled deck, the play bets of 4x/3x before the flop, 2x on the flop and 1x on the river, and the showdown
// with the casino game's usual pays (ante and blind when the dealer opens with a pair, blind and trips pay tables).
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

final class Ultimate {
	/** Table limits: name, smallest and largest ante. */
	static final Object[][] ROOMS = {{"Beginners", 10, 500}, {"Amateurs", 100, 5000}, {"Advanced", 1000, 50000}};
	/** Pays in halves of the stake: the blind on a winning straight, flush, full house, four of a kind, straight flush, royal flush. */
	static final int[] BLIND_HALVES = {2, 3, 6, 20, 100, 1000};
	/** Pays to one: trips on three of a kind, straight, flush, full house, four of a kind, straight flush, royal flush. */
	static final int[] TRIPS_PAYS = {3, 4, 7, 8, 30, 40, 50};

	static final class Round {
		int room, street = -1;
		long ante, trips, play;
		int[] hole, dealer, board = new int[0];
		List<Integer> deck = new ArrayList<>();
	}

	private final Map<GameServer.Client, Round> rounds = new ConcurrentHashMap<>();

	boolean playing(GameServer.Client c) {
		return rounds.containsKey(c);
	}

	/** The SinglePlayerRoomTypes list: the player enters the Ultimate game and picks a table limit. */
	int rooms(GameServer.Client c, Map<String, String> m) {
		rounds.put(c, new Round());
		for (int i = 0; i < ROOMS.length; i++)
			GameServer.element(m, i, "Id", i + 1, "Name", ROOMS[i][0], "MinBet", ROOMS[i][1], "MinBetDescription", "$" + ROOMS[i][1], "MaxBet", ROOMS[i][2],
					"MaxBetDescription", "$" + ROOMS[i][2], "Active", "True");
		return ROOMS.length;
	}

	Map<String, String> play(GameServer.Client c, Map<String, String> in) {
		Round r = rounds.get(c);
		switch (in.getOrDefault("~Type", "")) {
		case "FindASeat":
			r.room = Math.max(1, Math.min(ROOMS.length, GameServer.parseInt(in.get("Category"), 1)));
			Map<String, String> m = game("StartGame", r, "ChipsDenominations", "10,50,100,500,1000", "MinBet", "" + min(r), "MinBetDescription", "$" + min(r),
					"MaxBet", "" + max(r), "MaxBetDescription", "$" + max(r), "AvailableActions.~Count", "2");
			m.putAll(action("AvailableActions0", "ActionType", "AnteBet", "ActionDescription", "Ante"));
			m.putAll(action("AvailableActions1", "ActionType", "TripsBonusBet", "ActionDescription", "Trips"));
			return m;
		case "Bet":
			return deal(c, r, GameServer.parseInt(in.get("AnteBet"), 0), GameServer.parseInt(in.get("TripsBonusBet"), 0));
		case "Play":
			return r.street < 0 ? null : act(c, r, in.getOrDefault("Action", ""));
		case "LeaveTable":
			rounds.remove(c);
			return GameServer.message("LeaveTable");
		default:
			return null;
		}
	}

	private Map<String, String> deal(GameServer.Client c, Round r, long ante, long trips) {
		long balance = c.account == null ? 0 : c.account.balance;
		if (r.street >= 0) return null;
		if (ante < min(r) || ante > max(r)) return GameServer.error("General", "The ante is from $" + min(r) + " to $" + max(r) + ".");
		if (ante * 2 + trips > balance) return GameServer.error("General", "Not enough chips for this bet.");
		c.account.balance -= ante * 2 + trips;
		r.ante = ante;
		r.trips = trips;
		r.play = 0;
		r.deck.clear();
		for (int i = 0; i < 52; i++) r.deck.add(i);
		Collections.shuffle(r.deck);
		r.hole = draw(r, 2);
		r.dealer = draw(r, 2);
		r.board = new int[0];
		r.street = 0;
		return update(r, player(c), cards("UpdatePlayerCards", r.hole), buttons("PlayBet4X", "PlayBet3X", "Check"));
	}

	/** Before the flop 4x, 3x or check; on the flop 2x or check; on the river 1x or fold. */
	private Map<String, String> act(GameServer.Client c, Round r, String action) {
		int times = action.startsWith("PlayBet") ? action.charAt(7) - '0' : 0;
		boolean allowed = r.street == 0 ? times >= 3 || action.equals("Check") : r.street == 1 ? times == 2 || action.equals("Check")
				: times == 1 || action.equals("Fold");
		if (!allowed) return null;
		if (times > 0) {
			long stake = Math.min(r.ante * times, c.account.balance);
			c.account.balance -= stake;
			r.play = stake;
		}
		if (times == 0 && r.street < 2) {
			r.board = Hands.concat(r.board, draw(r, r.street == 0 ? 3 : 2));
			r.street++;
			return update(r, cards("UpdateCommunityCards", r.board), r.street == 1 ? buttons("PlayBet2X", "Check") : buttons("PlayBet1X", "Fold"));
		}
		r.board = Hands.concat(r.board, draw(r, 5 - r.board.length));
		return showdown(c, r, action.equals("Fold"), times > 0 ? action("", "~ActionType", "BetUpdate", "LastBetAmount", "" + r.play) : null);
	}

	private Map<String, String> showdown(GameServer.Client c, Round r, boolean folded, Map<String, String> bet) {
		int mine = Hands.best(r.hole, r.board), his = Hands.best(r.dealer, r.board), hand = mine >>> 20;
		boolean opens = his >>> 20 >= 1, won = !folded && mine > his, push = !folded && mine == his;
		long back = 0;
		int top = hand == 8 && royal(mine) ? 1 : 0;
		if (won) back = r.play * 2 + (opens ? r.ante * 2 : r.ante) + r.ante + (hand >= 4 ? r.ante * BLIND_HALVES[hand - 4 + top] / 2 : 0);
		else if (push) back = r.play + r.ante * 2;
		else if (!folded && !opens) back = r.ante;
		if (r.trips > 0 && hand >= 3) back += r.trips * (TRIPS_PAYS[hand - 3 + top] + 1);
		c.account.balance += back;
		long win = back - r.ante * 2 - r.trips - r.play;
		r.street = -1;
		Map<String, String> end = action("", "~ActionType", "EndGame", "IsWinner", won ? "True" : "False", "IsPush", push ? "True" : "False", "WinAmount",
				"" + Math.max(win, 0), "WinAmountDescription", "" + Math.max(win, 0));
		end.putAll(cards("PlayerCards.", r.hole));
		end.putAll(cards("DealerCards.", r.dealer));
		end.putAll(cards("CommunityCards.", r.board));
		end.putAll(cards("PlayerWinningCards.", Hands.bestFive(r.hole, r.board)));
		end.put("PlayerWinningCards.Cards.SDescription", Hands.describe(mine));
		end.putAll(cards("DealerWinningCards.", Hands.bestFive(r.dealer, r.board)));
		end.put("DealerWinningCards.Cards.SDescription", Hands.describe(his));
		return update(r, bet, cards("UpdateCommunityCards", r.board), cards("UpdateDealerCards", r.dealer), end, player(c));
	}

	private static boolean royal(int score) {
		return (score >>> 16 & 15) == 12;
	}

	private Map<String, String> player(GameServer.Client c) {
		GameServer.Account a = c.account;
		return action("", "~ActionType", "Player", "PlayerAtSeat.SeatId", "0", "PlayerAtSeat.PlayerId", a.signature, "Name", a.name, "Balance", "" + a.balance,
				"ImageUrl", a.image != null ? a.image : "Avatars/" + a.id.substring(0, 8) + ".png", "RankValue", "" + (a.experience / 100 + 1));
	}

	private static Map<String, String> buttons(String... names) {
		Map<String, String> m = action("", "~ActionType", "GameButtons", "GameButtons.~Count", "" + names.length);
		for (int i = 0; i < names.length; i++) m.put("GameButtons" + i + ".Name", names[i]);
		return m;
	}

	/** A card action (type) or the cards of an end-game part (prefix ending in a dot), read under Cards in the Ultimate game. */
	private static Map<String, String> cards(String type, int[] cards) {
		String p = type.endsWith(".") ? type : "";
		Map<String, String> m = p.isEmpty() ? action("", "~ActionType", type) : new LinkedHashMap<>();
		m.put(p + "Cards.~Count", "" + cards.length);
		for (int i = 0; i < cards.length; i++) m.put(p + "Cards" + i, "" + cards[i]);
		return m;
	}

	private static Map<String, String> action(String prefix, String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2) m.put(prefix.isEmpty() ? kv[k] : prefix + "." + kv[k], kv[k + 1]);
		return m;
	}

	/** A message of the Ultimate single-player game: the client reads its game type and style at the top. */
	private static Map<String, String> game(String type, Round r, String... kv) {
		Map<String, String> m = GameServer.message(type, "TableId", "" + (900 + r.room), "GameType", "5", "GameStyle", "2");
		for (int k = 0; k + 1 < kv.length; k += 2) m.put(kv[k], kv[k + 1]);
		return m;
	}

	@SafeVarargs
	private static Map<String, String> update(Round r, Map<String, String>... acts) {
		Map<String, String> m = game("GameUpdate", r);
		TablePlay.putActions(m, Arrays.stream(acts).filter(Objects::nonNull).collect(Collectors.toList()));
		return m;
	}

	private static int[] draw(Round r, int n) {
		int[] d = new int[n];
		for (int i = 0; i < n; i++) d[i] = r.deck.remove(0);
		return d;
	}

	private static long min(Round r) {
		return ((Integer) ROOMS[r.room - 1][1]).longValue();
	}

	private static long max(Round r) {
		return ((Integer) ROOMS[r.room - 1][2]).longValue();
	}
}
