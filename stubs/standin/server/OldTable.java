// Stand-in for the game server: the old app's table messages; its hands are TablePlay's (the player beside one stand-in opponent, dealt from a
// shuffled deck, played to the showdown, the next hand three seconds later), told in the old app's terms.
package standin.server;

import java.util.Map;

final class OldTable extends TablePlay {
	@Override
	Map<String, String> play(GameServer.Client c, Map<String, String> in) {
		if ("FindTourSeat".equals(in.get("~Type"))) { // a Sit & Go: joined as the current app joins a tour (GameType 2), its fee paid
			in.put("~Type", "FindASeat");
			in.put("Category", in.getOrDefault("TableCategory", "10"));
			in.put("GameType", "2");
		}
		Map<String, String> out = super.play(c, in);
		if ("BuyIn".equals(in.get("~Type")) && out != null && !"ServerError".equals(out.get("~Type"))) { // seated beside Dealer Dan
			Map<String, String> asked = OldStack.buddyRequest(c.account, at(c));
			if (asked != null) { // after the buy-in's answer, as the seat is taken
				c.answer(in, out);
				c.send(asked);
				return null;
			}
		}
		return out;
	}

	/** SendGoods: the old app names the one player a gift is for by his id, where the table's gifts go by name. */
	Map<String, String> gift(GameServer.Client c, Map<String, String> in) {
		Table t = at(c);
		String to = in.getOrDefault("ToOnePlayer", "");
		if (BOT.equals(to)) in.put("ToOnePlayer", "Dealer Dan");
		else if (t != null && c.account != null && to.equals(t.playerId)) in.put("ToOnePlayer", c.account.name);
		return TableGifts.send(c, t, in);
	}

	/** The old app knows itself at the table by its account id. */
	@Override
	String id(GameServer.Client c) {
		return c.account != null ? c.account.id : "guest";
	}

	/** A cash table is the old app's screen type 1, whose empty seats take a tap to sit. */
	@Override
	Map<String, String> tableInfo(GameServer.Client c, Table t) {
		Map<String, String> m = super.tableInfo(c, t);
		if (t.tour == 0) m.put("Table.ScreenType", "1");
		return m;
	}

	/** The old app reads a seated player's level as Rank. */
	@Override
	Map<String, String> player(GameServer.Client c, Table t, boolean withCards) {
		Map<String, String> p = super.player(c, t, withCards);
		p.put("Rank", p.get("RankValue"));
		return p;
	}

	@Override
	Map<String, String> bot(Table t, boolean withCards) {
		Map<String, String> p = super.bot(t, withCards);
		p.put("Rank", p.get("RankValue"));
		return p;
	}

	/** The tour's result, whose line the old app's popup reads as Text (required), beside a Subtitle it would show too. */
	@Override
	Map<String, String> tourOver(GameServer.Client c, Table t) {
		Map<String, String> m = super.tourOver(c, t);
		m.put("Text", m.remove("Subtitle"));
		return m;
	}
}
