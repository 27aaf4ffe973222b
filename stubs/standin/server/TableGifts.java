// Stand-in for the game server: gifts at the table. A gift bought from the virtual goods list goes to the player named, or to
// everyone seated when none is named; the buyer pays its price per recipient, in chips or diamonds, and the table sees it delivered.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TableGifts {
	private TableGifts() {
	}

	static Map<String, String> send(GameServer.Client c, TablePlay.Table t, Map<String, String> in) {
		int goods = GameServer.parseInt(in.get("GoodsId"), 0);
		if (t == null || t.seat < 0 || c.account == null) return GameServer.error("General", "Sit at a table to send gifts.");
		if (goods < 1 || goods > Data.GOODS.length) return GameServer.error("General", "There is no such gift.");
		String to = in.getOrDefault("ToOnePlayer", "");
		List<String[]> players = new ArrayList<>(); // seat, player id, name
		players.add(new String[] {"" + t.seat, t.playerId, c.account.name});
		players.add(new String[] {"" + t.botSeat, TablePlay.BOT, "Dealer Dan"});
		if (!to.isEmpty() && !to.equals("null")) players.removeIf(p -> !p[2].equals(to));
		if (players.isEmpty()) return GameServer.error("General", to + " is not at this table.");
		Object[] gift = Data.GOODS[goods - 1];
		int price = (Integer) gift[1] * players.size();
		boolean diamonds = (Integer) gift[2] == 6;
		if (!c.account.pay(price, diamonds)) return GameServer.error("General", "Not enough " + (diamonds ? "diamonds" : "chips") + " for this gift.");
		Map<String, String> m = GameServer.message("GoodsDelivery", "From.SeatId", "" + t.seat, "From.PlayerId", t.playerId,
				"GoodsUrl", "Goods/" + gift[0] + "_small.png", "GoodsCategoryId", "3", "ToPlayers.~Count", "" + players.size());
		for (int i = 0; i < players.size(); i++) {
			m.put("ToPlayers" + i + ".SeatId", players.get(i)[0]);
			m.put("ToPlayers" + i + ".PlayerId", players.get(i)[1]);
		}
		return m;
	}
}
