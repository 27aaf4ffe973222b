// Stand-in for the game server: the loyalty program. A player's points are a tenth of the chips held; each tier spans 2,500 points.
package standin.server;

import java.util.Map;

final class Loyalty {
	static final String[] TIERS = {"Bronze", "Silver", "Gold"};
	static final long SPAN = 2500;

	private Loyalty() {
	}

	/** The loyalty page the drawer shows: the client appends the player's name, tier and points. */
	static void settings(Map<String, String> m, String web) {
		m.put("LoyaltyURL", web + "loyalty.html?program=standin");
	}

	/** Marks loyalty active in a LoginInfo reply and adds the account's status: points, tier, its limits and tab icon. */
	static void login(GameServer.Account a, Map<String, String> m) {
		long points = a.balance / 10;
		int tier = (int) Math.min(TIERS.length - 1, points / SPAN);
		String p = "LoyaltyStatus.";
		m.put("LoyaltyActive", "True");
		m.put(p + "LifetimeAmount", Long.toString(points));
		m.put(p + "Tier.Id", Integer.toString(tier + 1));
		m.put(p + "Tier.Name", TIERS[tier]);
		m.put(p + "Tier.BottomLimit", Long.toString(tier * SPAN));
		if (tier < TIERS.length - 1) m.put(p + "Tier.TopLimit", Long.toString((tier + 1) * SPAN));
		m.put(p + "Tier.TabIcon", "Ranks/loyalty" + (tier + 1) + ".png");
	}
}
