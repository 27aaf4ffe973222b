// Stand-in for the game server: the tournament lobbies' lists, worked out from the tour type the client asks for, and the
// Platinum zone's entry rule; find a seat seats the player at the table it opens, and Rush asks for the category's buy-in first.
package standin.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Lobbies {
	private Lobbies() {
	}

	/** Tour types 1 Sit & Go, 2 Shootout, 3 Shootout Pro, 4 Double or Nothing: three tours each, fees rising tenfold. */
	static int tourTables(Map<String, String> m, int type) {
		String name = type >= 1 && type <= Data.TOUR_TYPES.length ? Data.TOUR_TYPES[type - 1] : "Tour";
		m.put("Title", name);
		for (int i = 0; i < 3; i++) {
			int fee = fee(type * 10 + i), seats = shootout(type) ? 27 : 9, prize = prize(type * 10 + i);
			boolean diamonds = type * 10 + i == DIAMOND_TOUR;
			GameServer.element(m, i, "Name", name + " " + (i + 1), "TableCategory", type * 10 + i, diamonds ? "DiamondsEntryFee" : "EntryFee",
					diamonds ? DIAMOND_TOUR_FEE : fee, "SmallBlind", fee / 10, "BigBlind", fee / 5, "Prize", prize, "HouseFee", fee / 10, "IsActive", "True",
					"Description", seats + " players, winner takes " + prize);
		}
		return 3;
	}

	/** Shootout Pro's third tour costs diamonds rather than chips. */
	static final int DIAMOND_TOUR = 32, DIAMOND_TOUR_FEE = 5;

	/** Shootout and Shootout Pro: 27 players in rounds; the other types seat 9. */
	static boolean shootout(int type) {
		return type == 2 || type == 3;
	}

	/** A tour's entry fee and prize, from its category (its type times ten plus its place in the list). */
	static int fee(int category) {
		return (category / 10 == 3 ? 1000 : 100) * (int) Math.pow(10, category % 10);
	}

	static int prize(int category) {
		int type = category / 10;
		return type == 4 ? fee(category) * 2 : fee(category) * (shootout(type) ? 27 : 9) * 9 / 10;
	}

	/** Platinum tables let in a player with this many chips, or one who paid PLATINUM_DIAMONDS once. */
	static final int PLATINUM_CHIPS = 20000, PLATINUM_DIAMONDS = 5;
	private static final Set<String> PLATINUM_PAID = ConcurrentHashMap.newKeySet();

	/** GetGameTypePermission for the Platinum zone: Action 1 pays the diamonds; Permission 0 lets the player in. */
	static Map<String, String> platinum(GameServer.Account a, boolean pay) {
		if (a == null) return GameServer.error("Login", "Log in first.");
		if (pay && !PLATINUM_PAID.contains(a.id) && a.pay(PLATINUM_DIAMONDS, true)) PLATINUM_PAID.add(a.id);
		if (a.balance >= PLATINUM_CHIPS || PLATINUM_PAID.contains(a.id)) return GameServer.message("GameTypePermission", "Permission", "0");
		boolean broke = pay || a.diamonds < PLATINUM_DIAMONDS;
		Map<String, String> m = GameServer.message("GameTypePermission", "Permission", broke ? "3" : "2", "Title", "Platinum zone",
				"Text", broke ? "You need " + PLATINUM_DIAMONDS + " diamonds or " + PLATINUM_CHIPS + " chips." : "Platinum tables need " + PLATINUM_CHIPS
						+ " chips. Enter for " + PLATINUM_DIAMONDS + " diamonds?", "Buttons.~Count", broke ? "1" : "2", "Buttons0.Text", broke ? "OK" : "Enter",
				"Buttons0.Action", broke ? "Close" : "BuyGamePermission");
		if (!broke) {
			m.put("Buttons1.Text", "Not now");
			m.put("Buttons1.Action", "Close");
		}
		return m;
	}

	/** JoinRush: the category's Rush buy-in, which the client answers with a FindASeat naming the category and the amount. */
	static Map<String, String> rushBuyIn(GameServer.Client c, Map<String, String> in) {
		int category = Math.max(1, Math.min(Data.RUSH.length, GameServer.parseInt(in.get("Category"), 1))), blind = Data.RUSH_BLINDS[category - 1];
		return GameServer.message("BuyIn", "Id", "" + category, "Name", Data.RUSH[category - 1], "SmallBlind", "" + blind, "BigBlind", "" + blind * 2,
				"BuyInMin", "" + blind * 20, "BuyInMax", "" + blind * 200, "Balance", "" + (c.account == null ? 0 : c.account.balance),
				"BuyInInitialValue", TablePlay.initialBuyIn(c, blind), "GameStyle", in.getOrDefault("GameStyle", "0"), "GameType", in.getOrDefault("GameType", "1"), "GamePase", "1"); // a buy-in's pace, under the key the client reads
	}

	/** FindASeat: the table the player gets, then a seat at it, whose buy-in the client asks for (a Rush buy-in's amount or a tour's fee seats the player at once). */
	static Map<String, String> seat(GameServer s, GameServer.Client c, Map<String, String> in) {
		Map<String, String> table = s.playTable(c, in);
		if (table == null) return null;
		if (in.containsKey("MUId")) table.put("MUId", in.get("MUId"));
		c.send(table);
		Map<String, String> sit = new HashMap<>();
		sit.put("~Type", "Sit");
		sit.put("SeatId", "0");
		Map<String, String> seated = in.containsKey("Amount") || "2".equals(in.get("GameType")) ? null : s.playTable(c, sit); // a Rush buy-in's amount, or a tour's fee, seated the player already
		if (seated != null) c.send(seated);
		return null;
	}
}
