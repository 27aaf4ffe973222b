// Stand-in for the game server: timed and daily bonuses, gifts (promotions), the lottery and the popups it pushes after login, from its own settings.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

final class Bonuses {
	/** The timed bonus: its id, amount and the seconds between claims. */
	static final int TIMED_ID = 1;
	static final long TIMED_AMOUNT = 1500, TIMED_EVERY = 4 * 3600;
	/** -Dstandin.reminders=SECONDS turns the player's reminders on (GameServer's settings, as the bonus popup does) and brings the timed bonus, and its reminder, round that soon. */
	static long timedEvery() {
		return Long.getLong("standin.reminders", TIMED_EVERY);
	}

	/** The daily bonus parts (title, amount), the welcome gift, a buddy's promotion, the lottery's prizes and the sale's length in ms. */
	static final Object[][] DAILY = {{"Daily bonus", 1000}, {"Level bonus", 250}};
	static final long WELCOME_GIFT = 2000, PROMOTION_GIFT = 500, SALE_MS = 2 * 3600 * 1000;
	static final long[] LOTTERY = {100, 250, 500, 1000, 2500};

	/** What the stand-in pushes after login: -Dstandin.popups=daily,bonus,sale,rateus,share (none by default). */
	static String popups() {
		return "," + System.getProperty("standin.popups", "") + ",";
	}

	private static final class State {
		long timedAt;
		/** Each gift: code, name, description, amount, the sender's id and name. */
		final List<String[]> gifts = new ArrayList<>();
	}

	private static final Map<GameServer.Account, State> STATES = Collections.synchronizedMap(new WeakHashMap<GameServer.Account, State>());
	private static final Random RANDOM = new Random();

	private Bonuses() {
	}

	private static State state(GameServer.Account a) {
		return STATES.computeIfAbsent(a, k -> {
			State s = new State();
			s.gifts.add(new String[] {UUID.randomUUID().toString(), "Welcome gift", "A gift for joining the tables", Long.toString(WELCOME_GIFT), Inbox.SYSTEM, "System"});
			return s;
		});
	}

	/** Adds the daily bonus, credited now, and the chosen popups to a LoginInfo reply. */
	static void login(GameServer.Account a, Map<String, String> m) {
		String want = popups();
		int n = 0;
		if (want.contains(",daily,")) {
			long total = 0;
			for (Object[] d : DAILY) {
				m.put("Bonuses" + n + ".Id", Integer.toString(n + 1));
				m.put("Bonuses" + n + ".Title", (String) d[0]);
				m.put("Bonuses" + n++ + ".Amount", d[1].toString());
				total += (Integer) d[1];
			}
			a.balance += total;
			m.put("Account.Balance", Long.toString(a.balance));
			m.put("ListDailyBonuses.~Count", Integer.toString(n));
			m.put("Bonuses.~Count", Integer.toString(n));
			m.put("Bonuses.Total", Long.toString(total));
			m.put("Bonuses.ImageUrl", "Bonuses/daily.png");
			n = 0;
		}
		if (want.contains(",bonus,")) {
			String p = popup(m, n++, 1, "Timed bonus", "Your " + TIMED_AMOUNT + " chips are ready.", "Collect", "Claim");
			m.put(p + "Buttons0.ActionParamExtraData.BonusId", Integer.toString(TIMED_ID));
		}
		if (want.contains(",sale,")) {
			String p = popup(m, n++, 1006, "Limited time sale", "Double chips for two hours", "Buy", "Screen");
			m.put(p + "Buttons0.ActionParamExtraData.ScreenDest", "3");
			m.put(p + "Buttons0.ActionParamExtraData.ServerPayload", Store.SALE_PAYLOAD);
			m.put(p + "ExtraData.SaleDuration", Long.toString(SALE_MS));
			m.put(p + "Buttons0.PaymentOption.Code", "4");
			m.put(p + "Buttons0.PaymentOption.ProductId", "gold_2");
			m.put(p + "Buttons0.PaymentOption.Text", "60,000 Gold");
			m.put(p + "Buttons0.PaymentOption.Amount", "4.99");
			m.put(p + "Buttons0.PaymentOption.CurrencySymbol", "$");
			m.put(p + "Buttons0.PaymentOption.Credits", "60000");
			m.put(p + "Buttons0.PaymentOption.CreditsAmount", "60000");
			m.put(p + "Buttons0.PaymentOption.PreviousAmount", "9.98");
		}
		if (want.contains(",rateus,")) popup(m, n++, 3000, "Rate us", "Do you like the game?", "Rate", "RateUs");
		if (want.contains(",share,")) {
			String p = popup(m, n++, 1, "Share", "Tell your friends about the tables", "Share", "FacebookPost");
			m.put(p + "Buttons0.Message", "I am playing at the stand-in's tables");
			m.put(p + "Buttons0.Name", "Live tables");
		}
		if (n > 0) m.put("Popups.~Count", Integer.toString(n));
	}

	private static String popup(Map<String, String> m, int i, int type, String title, String text, String button, String action) {
		String p = "Popups" + i + ".";
		m.put(p + "Type", Integer.toString(type));
		m.put(p + "Title", title);
		m.put(p + "Text", text);
		m.put(p + "Buttons.~Count", "1");
		m.put(p + "Buttons0.Text", button);
		m.put(p + "Buttons0.Action", action);
		return p;
	}

	/** The timed bonus's lobby text: the seconds until it may be claimed again, counted down by the client's "#timer:N#" tag, or Collect. */
	static String countdown(GameServer.Account a) {
		long left = (state(a).timedAt - System.currentTimeMillis() + 999) / 1000;
		return left > 0 ? "Timed bonus|#timer:" + left + "#" : "Timed bonus|Collect";
	}

	/** ClaimBonus: the timed bonus pays once every timedEvery() seconds; the reply holds the reminder the client sets for the next one. */
	static Map<String, String> claim(GameServer.Account a, Map<String, String> in) {
		if (a == null) return GameServer.error("Login", "Log in first.");
		State s = state(a);
		long now = System.currentTimeMillis();
		if (!Integer.toString(TIMED_ID).equals(in.get("BonusId")) || now < s.timedAt) return GameServer.error("General", "This bonus is not ready yet.");
		s.timedAt = now + timedEvery() * 1000;
		a.balance += TIMED_AMOUNT;
		String p = "MainMenuTimedBonusSetting.";
		return GameServer.message("TimedBonusData", p + "Next", Long.toString(timedEvery()), p + "Frequency", Long.toString(timedEvery()),
				p + "Amount", Long.toString(TIMED_AMOUNT), p + "Mode", "1", p + "BonusTypeId", Integer.toString(TIMED_ID),
				p + "Notification.Title", "Timed bonus", p + "Notification.Message", "Your " + TIMED_AMOUNT + " chips are ready.",
				p + "Notification.ActionType", "0", p + "Notification.ActionParam", "15",
				"Balance", Long.toString(a.balance), "DiamondsBalance", Integer.toString(a.diamonds));
	}

	/** GetLotteryDraw: one of the prizes, credited at once. */
	static Map<String, String> lottery(GameServer.Client c) {
		if (c.account == null) return GameServer.error("Login", "Log in first.");
		long amount = LOTTERY[RANDOM.nextInt(LOTTERY.length)];
		c.account.balance += amount;
		c.send(GameServer.message("AccountBalanceUpdate", "Balance", Long.toString(c.account.balance), "DiamondsBalance", Integer.toString(c.account.diamonds)));
		return GameServer.message("LotteryDraw", "Amount", Long.toString(amount));
	}

	/** The Promotions list: the gifts waiting for the player, from StartIndex, at most Count. */
	static Map<String, String> promotions(GameServer.Account a, Map<String, String> m, Map<String, String> in) {
		List<String[]> gifts = a == null ? new ArrayList<String[]>() : state(a).gifts;
		int start = Math.max(0, parse(in.get("StartIndex"), 0)), n = 0;
		synchronized (gifts) {
			for (int i = start; i < gifts.size() && n < parse(in.get("Count"), 15); i++, n++) {
				String[] g = gifts.get(i);
				String p = "Elements" + n + ".";
				m.put(p + "SenderId", g[4]);
				m.put(p + "SenderImageUrl", Inbox.SYSTEM.equals(g[4]) ? "Avatars/system.png" : "Avatars/" + g[4].substring(0, 8) + ".png");
				m.put(p + "SenderScreenName", g[5]);
				m.put(p + "Code", g[0]);
				m.put(p + "Type", "1");
				m.put(p + "TypeImageUrl", "Promotions/gift.png");
				m.put(p + "Name", g[1]);
				m.put(p + "Description", g[2]);
				m.put(p + "Date", new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
				m.put(p + "BonusAmount", g[3]);
				m.put(p + "CurrencyType", "5");
			}
			m.put("Elements.TotalCount", Integer.toString(gifts.size()));
		}
		m.put("Elements.StartIndex", Integer.toString(start));
		m.put("Elements.~Count", Integer.toString(n));
		return m;
	}

	/** The gifts waiting for the player, as the gifts badge counts them. */
	static int giftCount(GameServer.Account a) {
		synchronized (state(a).gifts) {
			return state(a).gifts.size();
		}
	}

	/**
	 * A promotion to a buddy (the friends' BuddyRequest to a player who is one): a gift of PROMOTION_GIFT chips from the sender joins the
	 * buddy's gifts, unless the last one is still there to collect. The sender's CreatePromotion names the buddy (ReceiverId, his Facebook id
	 * if he signs in with it) and, as OriginalPromotionCode, the id the rewards screen keeps the buddy's row by; Status 1 sent (the client
	 * shows its own text), 0 not, with the reason.
	 */
	static Map<String, String> promote(GameServer.Account from, GameServer.Account to) {
		boolean waiting = false;
		synchronized (state(to).gifts) {
			for (String[] g : state(to).gifts) waiting |= g[4].equals(from.id);
			if (!waiting) state(to).gifts.add(new String[] {UUID.randomUUID().toString(), "Friend's gift", "A gift from " + from.name, Long.toString(PROMOTION_GIFT), from.id, from.name});
		}
		Map<String, String> m = GameServer.message("CreatePromotion", "ReceiverId", to.id, "Status", waiting ? "0" : "1", "OriginalPromotionCode", to.id);
		if (waiting) m.put("CreatePromotionMessage", to.name + " has not collected your last gift yet.");
		if (to.loginMethod == 1 && to.thirdPartyToken != null) m.put("ReceiverFacebookUserId", to.thirdPartyToken);
		return m;
	}

	/** ClaimPromotion: the gift's amount joins the balance and the gift leaves the list. */
	static Map<String, String> claimPromotion(GameServer.Account a, Map<String, String> in) {
		String code = in.getOrDefault("PromotionCode", "");
		String[] gift = null;
		if (a != null) synchronized (state(a).gifts) {
			for (String[] g : state(a).gifts) if (g[0].equals(code)) gift = g;
			state(a).gifts.remove(gift);
		}
		if (gift == null) return GameServer.message("ClaimPromotion", "PromotionCode", code, "Status", "0", "ClaimMessage", "This gift was already collected.");
		a.balance += Long.parseLong(gift[3]);
		return GameServer.message("ClaimPromotion", "PromotionCode", code, "Status", "1", "CanSendBack", "False", "ClaimMessage",
				"You collected " + gift[3] + " chips.", "Balance", Long.toString(a.balance), "DiamondsBalance", Integer.toString(a.diamonds));
	}

	private static int parse(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
