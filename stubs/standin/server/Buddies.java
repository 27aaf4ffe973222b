// Stand-in for the game server's buddies: each account's friends and the requests it got, kept in memory; search finds the players logged in now.
// The table opponent, Dealer Dan, is the stand-in's own player: always at his tables, he takes every buddy request and asks each player who leaves his table.
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.GameServer.Account;

final class Buddies {
	/** A buddy's status as its owner sees it; the lists are tabs 0 online, 1 all friends, 2 requests. */
	static final int FRIEND = 1, ASKED = 2, STRANGER = 3, ONLINE = 0, ALL = 1, REQUESTS = 2, PAGE = 15;
	private static final String[] TITLES = {"Online", "Friends", "Requests"}, HALLS = {"Top chips", "Top levels", "My buddies"};

	private final GameServer server;
	private final Account dan = new Account();

	Buddies(GameServer server) {
		this.server = server;
		dan.id = "standin-bot";
		dan.name = "Dealer Dan";
		dan.signature = java.util.UUID.randomUUID().toString();
	}

	/** The player with this id, or with this screen name. */
	Account find(String idOrName) {
		if (dan.id.equals(idOrName) || dan.name.equalsIgnoreCase(idOrName)) return dan;
		Account a = server.accounts.get(idOrName);
		for (Account x : server.accounts.values()) if (a == null && x.name.equalsIgnoreCase(idOrName)) a = x;
		return a;
	}

	private List<Account> everyone() {
		List<Account> all = new ArrayList<>(server.accounts.values());
		all.add(dan);
		return all;
	}

	/** Whether a player's picture has this name: the first eight letters of the id, as the lists give it. */
	boolean hasPicture(String name) {
		for (Account a : everyone()) if (a.id.substring(0, 8).equalsIgnoreCase(name)) return true;
		return false;
	}

	/** Dan asks the player who leaves his table to be his buddy, unless they are buddies or asked already. */
	void leftTable(Account a) {
		synchronized (Buddies.class) {
			if (a == null || a.buddies.containsKey(dan.id)) return;
			a.buddies.put(dan.id, ASKED);
		}
		push(a, update(dan.id, new int[0], new int[] {REQUESTS}, ASKED));
	}

	Map<String, String> handle(GameServer.Client c, Map<String, String> in) {
		Account me = c.account;
		if (me == null) return GameServer.error("Login", "Log in first.");
		String type = in.get("~Type");
		if (type.equals("SearchOnlinePlayers")) return search(me, in.getOrDefault("SearchText", "").trim());
		Account other = find(in.getOrDefault(type.equals("GetPlayerInfo") ? "PlayerId" : "BuddyId", ""));
		if (other == null || other == me && !type.equals("GetPlayerInfo")) return GameServer.error("General", "There is no such player.");
		if (type.equals("GetPlayerInfo")) { // its Status offers add under 2 where the lists do under 3 (neither buddy nor asked)
			Map<String, String> m = put(GameServer.message("PlayerInfo"), "", player(me, other));
			if (m.get("Status").equals("" + STRANGER)) m.put("Status", "2");
			return m;
		}
		synchronized (Buddies.class) {
			Integer mine = me.buddies.get(other.id);
			switch (type + GameServer.parseInt(in.get("Action"), 0)) {
			case "BuddyRequest2":
				if (mine != null && mine == FRIEND) return Bonuses.promote(me, other); // to a buddy, the same request is a promotion
			case "BuddyAction5":
				if (mine != null && mine == ASKED) return accept(me, other);
				if (other == dan) {
					me.buddies.put(dan.id, FRIEND);
					dan.buddies.put(me.id, FRIEND);
					return update(dan.id, new int[0], new int[] {ONLINE, ALL}, FRIEND);
				}
				if (other.buddies.get(me.id) == null) {
					other.buddies.put(me.id, ASKED);
					push(other, update(me.id, new int[0], new int[] {REQUESTS}, ASKED));
				}
				return c.newStack ? update(other.id, new int[0], new int[0], STRANGER) : null; // pending: in none of the asker's lists (the old app's BuddyAdd waits for no answer)
			case "BuddyAction3":
				if (mine == null || mine != ASKED) break;
				return accept(me, other);
			case "BuddyAction4":
				if (mine == null || mine != ASKED) break;
				me.buddies.remove(other.id);
				return update(other.id, new int[] {REQUESTS}, new int[0], STRANGER);
			case "BuddyAction2":
				if (mine == null || mine != FRIEND) break;
				me.buddies.remove(other.id);
				other.buddies.remove(me.id);
				push(other, update(me.id, new int[] {ONLINE, ALL}, new int[0], STRANGER));
				return update(other.id, new int[] {ONLINE, ALL}, new int[0], STRANGER);
			default:
			}
		}
		return GameServer.error("General", "This buddy action does not apply to " + other.name + ".");
	}

	private Map<String, String> accept(Account me, Account other) {
		me.buddies.put(other.id, FRIEND);
		other.buddies.put(me.id, FRIEND);
		push(other, update(me.id, new int[0], new int[] {ONLINE, ALL}, FRIEND));
		return update(other.id, new int[] {REQUESTS}, online(other) ? new int[] {ONLINE, ALL} : new int[] {ALL}, FRIEND);
	}

	/**
	 * Fills the lists that GetList PlayerInfo asks for, all three or the one of its ListCode, a page from StartIndex:
	 * Mode 1 the buddies' tabs, Mode 3 the hall of fame (all players by chips, by experience, and the player with the buddies by chips).
	 */
	void lists(Account me, Map<String, String> in, Map<String, String> m) {
		int code = GameServer.parseInt(in.get("ListCode"), -1), start = Math.max(0, GameServer.parseInt(in.get("StartIndex"), 0));
		boolean hall = "3".equals(in.get("Mode"));
		int n = 0;
		for (int list = 0; list < TITLES.length; list++) {
			if (code >= 0 && code != list) continue;
			List<Account> players = new ArrayList<>();
			synchronized (Buddies.class) {
				for (Account a : everyone()) {
					Integer b = me.buddies.get(a.id);
					if (hall ? a != dan && (list < 2 || a == me || b != null && b == FRIEND)
							: b != null && (b == ASKED) == (list == REQUESTS) && (list != ONLINE || online(a))) players.add(a);
				}
			}
			boolean byLevel = list == 1;
			if (hall) players.sort((a, b) -> Long.compare(byLevel ? b.experience : b.balance, byLevel ? a.experience : a.balance));
			String p = "Elements" + n++ + ".";
			put(m, p, "Title", (hall ? HALLS : TITLES)[list], "Category", hall ? 2 : 1, "ListCode", list, "TotalCount", players.size(), "StartIndex", start,
					"Position", players.indexOf(me) + 1);
			int count = Math.max(0, Math.min(PAGE, players.size() - start));
			m.put(p + "Players.~Count", Integer.toString(count));
			for (int i = 0; i < count; i++) put(m, p + "Players" + i + ".", player(me, players.get(start + i))).put(p + "Players" + i + ".Position", "" + (start + i + 1));
		}
		m.put("Elements.~Count", Integer.toString(n));
	}

	private Map<String, String> search(Account me, String text) {
		Map<String, String> m = GameServer.message("List", "~Name", "ListSearchOnlinePlayers");
		int n = 0;
		for (Account a : everyone()) {
			if (a != me && text.length() > 1 && a.name.toLowerCase().contains(text.toLowerCase()) && online(a)) {
				put(m, "Elements" + n++ + ".", player(me, a));
			}
		}
		m.put("Elements.~Count", Integer.toString(n));
		return m;
	}

	/** A player as the viewer sees it: Status 1 buddy, 2 asked the viewer, 3 neither; OnlineStatus 1 logged in, 0 not. */
	private Object[] player(Account viewer, Account a) {
		Integer status = viewer.buddies.get(a.id);
		return new Object[] {"Id", a.id, "Name", a.name, "ImageUrl", "Avatars/" + a.id.substring(0, 8) + ".png", "Balance", a.balance,
				"RankValue", a.experience / 100 + 1, "Experience", a.experience, "Status", status == null ? STRANGER : status, "OnlineStatus", online(a) ? 1 : 0};
	}

	int onlineFriends(Account a) {
		int n = 0;
		synchronized (Buddies.class) {
			for (Map.Entry<String, Integer> b : a.buddies.entrySet()) if (b.getValue() == FRIEND && find(b.getKey()) != null && online(find(b.getKey()))) n++;
		}
		return n;
	}

	boolean online(Account a) {
		for (GameServer.Client c : server.clients) if (c.account == a) return true;
		return a == dan;
	}

	/** Sends the message to each connection that the account is logged in on. */
	private void push(Account a, Map<String, String> m) {
		for (GameServer.Client c : server.clients) if (c.account == a) c.send(m);
	}

	private static Map<String, String> put(Map<String, String> m, String p, Object... kv) {
		for (int k = 0; k < kv.length; k += 2) m.put(p + kv[k], String.valueOf(kv[k + 1]));
		return m;
	}

	private static Map<String, String> update(String buddyId, int[] from, int[] to, int status) {
		Map<String, String> m = GameServer.message("BuddyUpdate", "BuddyId", buddyId, "ActionStatus", Integer.toString(status));
		put(m, "", "FromList.~Count", from.length, "ToList.~Count", to.length);
		for (int i = 0; i < from.length; i++) m.put("FromList" + i, Integer.toString(from[i]));
		for (int i = 0; i < to.length; i++) m.put("ToList" + i, Integer.toString(to[i]));
		return m;
	}
}
