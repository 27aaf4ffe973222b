// Stand-in for the game server: the old app's table messages; the player sits beside one stand-in opponent and a hand is dealt from a shuffled deck.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import standin.server.TablePlay.Table;

final class OldTable {
	static final int SEATS = 5, BOT_SEAT = 2;

	private final Map<GameServer.Client, Table> tables = new ConcurrentHashMap<>();

	Map<String, String> play(GameServer.Client c, Map<String, String> in) {
		Table t = tables.get(c);
		switch (in.getOrDefault("~Type", "")) {
		case "GetTable":
		case "FindASeat":
			return tableInfo(c, open(c, in));
		case "FindTourSeat": // a Sit & Go: the entry fee paid, the player sits with a hundred big blinds beside the opponent, dealt in three seconds later
			int category = num(in.get("TableCategory"), 10), fee = Lobbies.fee(category);
			if (c.account != null && !c.account.pay(fee, false)) return GameServer.error("General", "You need " + fee + " chips.");
			in.put("Category", "" + category);
			Table tour = open(c, in);
			tour.tour = category / 10;
			tour.blind = fee / 10;
			tour.seat = 0;
			tour.stack = tour.botStack = tour.blind * 100L;
			CompletableFuture.delayedExecutor(TablePlay.NEXT_HAND_MS, TimeUnit.MILLISECONDS).execute(() -> {
				if (tables.get(c) == tour) c.send(deal(c, tour));
			});
			return tableInfo(c, tour);
		case "Sit":
			if (t == null) return null;
			t.seat = Math.max(0, Math.min(SEATS - 1, num(in.get("SeatId"), 0)));
			if (t.seat == BOT_SEAT) t.seat = BOT_SEAT + 1;
			return update(t, "BuyIn", "BuyInMin", "" + t.blind * 20, "BuyInMax", "" + t.blind * 200, "SeatId", "" + t.seat);
		case "BuyIn":
			if (t == null || t.seat < 0) return null;
			long amount = Math.max(num(in.get("Amount"), t.blind * 20), t.blind * 20);
			if (c.account != null) amount = Math.min(amount, c.account.balance);
			if (c.account != null) c.account.balance -= amount;
			t.stack += amount;
			Map<String, String> sit = update(t, "PlayerSit");
			sit.putAll(prefixed("Actions0.Player.", player(c, t, null)));
			c.send(sit);
			return deal(c, t);
		case "StandUp":
		case "LeaveTable":
			if (t != null && c.account != null) c.account.balance += t.stack;
			if (t != null) t.stack = 0;
			if (t != null) t.seat = -1;
			if (in.get("~Type").equals("StandUp")) return t == null ? null : update(t, "StandUp", "PlayerAtSeat.SeatId", "" + t.seat);
			tables.remove(c);
			return GameServer.message("LeaveTable");
		default:
			return null;
		}
	}

	private Table open(GameServer.Client c, Map<String, String> in) {
		Table t = TablePlay.table(in);
		t.name = Data.TABLE_NAMES[num(t.id, 0) % Data.TABLE_NAMES.length];
		tables.put(c, t);
		return t;
	}

	private Map<String, String> tableInfo(GameServer.Client c, Table t) {
		Map<String, String> m = GameServer.message("TableInfo", "Table.Name", t.name, "Table.Id", t.id, "Table.IsGame", "False", "Table.SeatsBet.~Count", "0",
				"Table.Pots.~Count", "0", "Table.CommunityCards.~Count", "0", "Table.DealerIndex", "" + BOT_SEAT, "Table.TableSmallBlind", "" + t.blind,
				"Table.TableBigBlind", "" + t.blind * 2, "Table.ScreenType", t.tour > 0 ? "2" : "1", "Table.TableCategory", "" + t.category, "Table.Players.~Count", "1",
				"Actions.~Count", "0");
		m.putAll(prefixed("Table.Players0.", bot(t, null)));
		if (t.seat >= 0) m.put("Table.Players.~Count", "2"); // a tour's player is seated already
		if (t.seat >= 0) m.putAll(prefixed("Table.Players1.", player(c, t, null)));
		return m;
	}

	/** Deals a hand from a shuffled deck: the player sees its own two cards, the opponent's lie face down. */
	private Map<String, String> deal(GameServer.Client c, Table t) {
		List<Integer> deck = new ArrayList<>();
		for (int i = 0; i < 52; i++) deck.add(i);
		Collections.shuffle(deck);
		t.hole = new int[] {deck.remove(0), deck.remove(0)};
		t.stack -= t.blind;
		t.botStack -= t.blind * 2;
		Map<String, String> m = GameServer.message("StartGame", "TableId", t.id, "DealerIndex", "" + t.seat, "TableSmallBlind", "" + t.blind,
				"TableBigBlind", "" + t.blind * 2, "SmallBlind.SeatId", "" + t.seat, "SmallBlind.PlayerId", id(c), "BigBlind.SeatId", "" + BOT_SEAT,
				"BigBlind.PlayerId", "standin-bot", "SeatsBet.~Count", "2", "SeatsBet0.Id", "" + t.seat, "SeatsBet0.Amount", "" + t.blind,
				"SeatsBet1.Id", "" + BOT_SEAT, "SeatsBet1.Amount", "" + t.blind * 2, "Players.~Count", "2", "Actions.~Count", "0");
		m.putAll(prefixed("Players0.", player(c, t, t.hole)));
		m.putAll(prefixed("Players1.", bot(t, new int[] {-1, -1})));
		m.put("Players0.HandDesc", Hands.describe(Hands.best(t.hole, new int[0])));
		return m;
	}

	private static Map<String, String> player(GameServer.Client c, Table t, int[] cards) {
		return seated(t.seat, id(c), c.account != null ? c.account.name : "Guest", t.stack, "Avatars/avatar1.png", cards);
	}

	private static Map<String, String> bot(Table t, int[] cards) {
		return seated(BOT_SEAT, "standin-bot", "Dealer Dan", t.botStack, "Avatars/avatar2.png", cards);
	}

	private static Map<String, String> seated(int seat, String id, String name, long balance, String image, int[] cards) {
		Map<String, String> p = GameServer.message("", "PlayerAtSeat.SeatId", "" + seat, "PlayerAtSeat.PlayerId", id, "Name", name, "Balance", "" + balance,
				"InGame", cards != null ? "True" : "False", "ImageUrl", image, "Rank", "1", "Cards.~Count", "" + (cards == null ? 0 : cards.length));
		p.remove("~Type");
		for (int i = 0; cards != null && i < cards.length; i++) p.put("Cards" + i, "" + cards[i]);
		return p;
	}

	private static Map<String, String> update(Table t, String action, String... kv) {
		Map<String, String> m = GameServer.message("GameUpdate", "TableId", t.id, "Actions.~Count", "1", "Actions0.~ActionType", action);
		for (int k = 0; k + 1 < kv.length; k += 2) m.put("Actions0." + kv[k], kv[k + 1]);
		return m;
	}

	private static Map<String, String> prefixed(String prefix, Map<String, String> fields) {
		Map<String, String> m = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : fields.entrySet()) m.put(prefix + e.getKey(), e.getValue());
		return m;
	}

	private static String id(GameServer.Client c) {
		return c.account != null ? c.account.id : "guest";
	}

	private static int num(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
