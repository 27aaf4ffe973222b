// Stand-in for the game server: the tournament lobbies' lists, worked out from the tour type the client asks for.
package standin.server;

import java.util.Map;

final class Lobbies {
	private Lobbies() {
	}

	/** Tour types 1 Sit & Go, 2 Shootout, 3 Shootout Pro, 4 Double or Nothing: three tours each, fees rising tenfold. */
	static int tourTables(Map<String, String> m, int type) {
		String name = type >= 1 && type <= Data.TOUR_TYPES.length ? Data.TOUR_TYPES[type - 1] : "Tour";
		m.put("Title", name);
		for (int i = 0; i < 3; i++) {
			int fee = (type == 3 ? 1000 : 100) * (int) Math.pow(10, i), seats = type == 2 || type == 3 ? 27 : 9;
			int prize = type == 4 ? fee * 2 : fee * seats * 9 / 10;
			GameServer.element(m, i, "Name", name + " " + (i + 1), "TableCategory", type * 10 + i, i == 2 && type == 3 ? "DiamondsEntryFee" : "EntryFee",
					i == 2 && type == 3 ? 5 : fee, "SmallBlind", fee / 10, "BigBlind", fee / 5, "Prize", prize, "HouseFee", fee / 10, "IsActive", "True",
					"Description", seats + " players, winner takes " + prize);
		}
		return 3;
	}
}
