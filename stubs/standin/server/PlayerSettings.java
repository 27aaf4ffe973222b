// Stand-in for the game server: the player's avatar choice (SetPlayerAvatar) and language change (ChangeLanguage).
package standin.server;

import java.util.Map;

final class PlayerSettings {
	private PlayerSettings() {
	}

	/** An avatar from the list sets the account's image; a third-party photo keeps it. */
	static Map<String, String> setAvatar(GameServer s, GameServer.Client c, Map<String, String> in) {
		if (c.account == null) return GameServer.error("Login", "Log in first.");
		if (in.containsKey("AvatarId")) c.account.image = "Avatars/avatar" + in.get("AvatarId").trim() + ".png";
		return s.accountInfo(c.account, "");
	}

	/** Answers with the settings, the links and the chosen language (its LocaleId in Id), as after a login in it. */
	static Map<String, String> changeLanguage(GameServer s, GameServer.Client c, Map<String, String> in) {
		if (c.account == null) return GameServer.error("Login", "Log in first.");
		int id;
		try {
			id = Integer.parseInt(in.getOrDefault("Id", "").trim());
		} catch (NumberFormatException e) {
			id = 0;
		}
		if (id < 1 || id > Data.LANGUAGES.length) return GameServer.error("General", "There is no such language.");
		c.account.locale = id;
		Map<String, String> m = s.gameSettings();
		m.put("~Type", "ChangeLanguage");
		for (Map.Entry<String, String> e : s.loginInfo(c, c.account, false).entrySet()) {
			if (e.getKey().startsWith("DynamicLinks") || e.getKey().startsWith("Culture.")) m.put(e.getKey(), e.getValue());
			if (e.getKey().startsWith("Culture.")) m.put(e.getKey().substring(8), e.getValue());
		}
		return m;
	}
}
