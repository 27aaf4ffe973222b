// Stand-in for the game server: the old app's own messages (the home-screen widget's account check).
package standin.server;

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

	/** The home-screen widget's schedule of the timed bonus (ready now, its amount, seconds between claims), sent with the login too. */
	static Map<String, String> widgetSettings(Map<String, String> m) {
		m.put("WidgetSettings.Next", "0");
		m.put("WidgetSettings.Bonus", "" + Bonuses.TIMED_AMOUNT);
		m.put("WidgetSettings.Frequency", "" + Bonuses.TIMED_EVERY);
		return m;
	}
}
