// Stand-in for the game server: the leagues of the leagues map, worked out from the players' experience: the league
// list the client asks for after login, each player's league in the player info, and the player's friends by league.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Leagues {
	private Leagues() {
	}

	/** Each league's name and the experience it starts at; a league's status id is 200 and its index. */
	static final Object[][] LEAGUES = {{"Bronze", 0}, {"Silver", 500}, {"Gold", 2000}, {"Platinum", 5000}, {"Diamond", 10000}};

	static int league(long experience) {
		int l = 0;
		while (l + 1 < LEAGUES.length && experience >= (Integer) LEAGUES[l + 1][1]) l++;
		return l;
	}

	private static int start(int l) {
		return (Integer) LEAGUES[l][1];
	}

	private static int end(int l) {
		return l + 1 < LEAGUES.length ? start(l + 1) - 1 : start(l) * 2;
	}

	/** The list of leagues, as asset group 1. */
	static Map<String, String> statuses() {
		Map<String, String> m = GameServer.message("List", "~Name", "ListAssetItems", "Elements.~Count", "1", "Elements0.GroupId", "1",
				"Elements0.GroupName", "Leagues", "Elements0.GroupActive", "True", "Elements0.Asset.~Count", Integer.toString(LEAGUES.length));
		for (int l = 0; l < LEAGUES.length; l++) {
			String p = "Elements0.Asset" + l + ".";
			m.put(p + "Id", Integer.toString(200 + l));
			m.put(p + "StatusId", Integer.toString(l));
			m.put(p + "Name", (String) LEAGUES[l][0]);
			m.put(p + "Active", "True");
			m.put(p + "Description", LEAGUES[l][0] + " league: " + start(l) + " XP and up");
			m.put(p + "MinRankLevel", Integer.toString(start(l) / 100 + 1));
			m.put(p + "MaxRankLevel", Integer.toString(end(l) / 100 + 1));
			m.put(p + "MinExperience", Integer.toString(start(l)));
			m.put(p + "MaxExperience", Integer.toString(end(l)));
		}
		return m;
	}

	/** GetPlayerInfo: Buddies' answer with the player's league; the client asks for itself by its signature, as at the table. */
	static Map<String, String> playerInfo(GameServer.Client c, Buddies buddies, Map<String, String> in) {
		String asked = in.getOrDefault("PlayerId", "");
		boolean self = c.account != null && asked.equals(c.account.signature);
		if (self) in.put("PlayerId", c.account.id);
		Map<String, String> m = buddies.handle(c, in);
		GameServer.Account a = buddies.find(in.get("PlayerId"));
		if (a == null || !"PlayerInfo".equals(m.get("~Type"))) return m;
		if (self) m.put("Id", asked);
		int l = league(a.experience);
		m.put("PlayerStatusId", Integer.toString(200 + l));
		m.put("PlayerStatusName", (String) LEAGUES[l][0]);
		m.put("PercentageInPlayerStatus", Long.toString(Math.min(100, (a.experience - start(l)) * 100 / (end(l) - start(l) + 1))));
		return m;
	}

	/** GetList PlayerInfo of asset group 1: the player's friends, all or those of the league AssetId, a page from StartIndex. */
	static Map<String, String> friends(Buddies buddies, GameServer.Account me, Map<String, String> in) {
		if (me == null) return GameServer.error("Login", "Log in first.");
		int asset = GameServer.parseInt(in.get("AssetId"), -1), start = Math.max(0, GameServer.parseInt(in.get("StartIndex"), 0));
		int count = GameServer.parseInt(in.get("Count"), 7);
		List<GameServer.Account> friends = new ArrayList<>();
		synchronized (Buddies.class) {
			for (Map.Entry<String, Integer> b : me.buddies.entrySet()) {
				GameServer.Account a = buddies.find(b.getKey());
				if (b.getValue() == Buddies.FRIEND && a != null && (asset < 0 || 200 + league(a.experience) == asset)) friends.add(a);
			}
		}
		int n = Math.max(0, Math.min(count, friends.size() - start));
		Map<String, String> m = GameServer.message("List", "~Name", "ListPlayerInfo", "Elements.~Count", "1", "Elements0.Title", "Leagues",
				"Elements0.Category", "3", "Elements0.ListCode", "0", "Elements0.TotalCount", Integer.toString(friends.size()),
				"Elements0.StartIndex", Integer.toString(start), "Elements0.AssetId", Integer.toString(asset), "Elements0.Players.~Count", Integer.toString(n));
		for (int i = 0; i < n; i++) {
			GameServer.Account a = friends.get(start + i);
			String p = "Elements0.Players" + i + ".";
			m.put(p + "Id", a.id);
			m.put(p + "Name", a.name);
			m.put(p + "ImageUrl", "Avatars/" + a.id.substring(0, 8) + ".png");
			m.put(p + "RankValue", Long.toString(a.experience / 100 + 1));
			m.put(p + "Status", buddies.online(a) ? "2" : "1");
			m.put(p + "AssetId", Integer.toString(200 + league(a.experience)));
		}
		return m;
	}
}
