// Stand-in for the game server: the old app's own messages (the home-screen widget's account check, the friends lists and buddy actions).
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import com.telletia.infra.utils.Protector;

final class OldStack {
	/** The key text that the widget service encrypts its "login name|account id" pair with. */
	static final String WIDGET_KEY = "KEY_PLACEHOLDER0";

	private OldStack() {
	}

	/** Answers the widget service's CheckWidgetData with the account its trusted key names. */
	static Map<String, String> widgetData(Map<String, GameServer.Account> accounts, String trustedKey, String web) {
		GameServer.Account a;
		try {
			String[] nameAndId = Protector.decrypt(trustedKey, WIDGET_KEY).split("\\|");
			a = accounts.get(nameAndId[nameAndId.length - 1]);
		} catch (Exception e) {
			a = null;
		}
		if (a == null) return GameServer.message("WidgetError", "Port", "-1");
		Map<String, String> m = GameServer.message("WidgetData", "DiamondsBalance", "" + a.diamonds, "Balance", "" + a.balance, "Rank", "" + (a.experience / 100 + 1),
				"UserImageUrl", "Avatars/" + a.id.substring(0, 8) + ".png", "BaseDownloadUrl", web, "NewConversations", "" + Inbox.newCount(a));
		return widgetSettings(m);
	}

	/** GetPlayerInfoList: the buddies' tabs (Buddies.lists), each player as the old app reads it: its Status as ActionStatus, Rank, the day it joined, online status 2 (1 offline). */
	static Map<String, String> playerInfoList(Buddies buddies, GameServer.Account a, Map<String, String> in) {
		Map<String, String> m = GameServer.message("List", "~Name", "PlayerInfoList");
		buddies.lists(a, in, m);
		for (String k : new ArrayList<>(m.keySet())) {
			String p = k.substring(0, k.lastIndexOf('.') + 1);
			if (k.endsWith(".Status")) m.put(p + "ActionStatus", m.get(k));
			if (k.endsWith(".RankValue")) m.put(p + "Rank", m.get(k));
			if (k.endsWith(".RankValue")) m.put(p + "Date", buddies.find(m.get(p + "Id")).joined);
			if (k.endsWith(".OnlineStatus")) m.put(k, "1".equals(m.get(k)) ? "2" : "1");
		}
		return m;
	}

	/** GetPlayerInfo: the old app reads the player's level as Rank. */
	static void playerInfo(Map<String, String> m) {
		if (m.containsKey("RankValue")) m.put("Rank", m.get("RankValue"));
	}

	/**
	 * Dealer Dan asks the player who sits down at his table to be his buddy, unless they are buddies or he asked already: the old
	 * table's RequestDelivery, from his seat to the player's; the request then waits in the player's requests as Buddies keeps it.
	 */
	static Map<String, String> buddyRequest(GameServer.Account a, TablePlay.Table t) {
		synchronized (Buddies.class) {
			if (a == null || a.buddies.containsKey(TablePlay.BOT)) return null;
			a.buddies.put(TablePlay.BOT, Buddies.ASKED);
		}
		return GameServer.message("RequestDelivery", "From.SeatId", "" + t.botSeat, "From.PlayerId", TablePlay.BOT, "ToPlayer.SeatId", "" + t.seat,
				"ToPlayer.PlayerId", t.playerId);
	}

	/** The old app's buddy actions go by their own names: BuddyRemove, BuddyAccept, BuddyReject, BuddyAdd are BuddyAction 2 to 5. */
	static Map<String, String> buddyAction(Map<String, String> in) {
		in.put("Action", "" + (2 + Arrays.asList("BuddyRemove", "BuddyAccept", "BuddyReject", "BuddyAdd").indexOf(in.get("~Type"))));
		in.put("~Type", "BuddyAction");
		return in;
	}

	/** The home-screen widget's schedule of the timed bonus (ready now, its amount, seconds between claims), sent with the login too. */
	static Map<String, String> widgetSettings(Map<String, String> m) {
		m.put("WidgetSettings.Next", "0");
		m.put("WidgetSettings.Bonus", "" + Bonuses.TIMED_AMOUNT);
		m.put("WidgetSettings.Frequency", "" + Bonuses.TIMED_EVERY);
		return m;
	}
}
