// Stand-in for the game server's store: gold and diamond packages for the client's app store and PayPal (the old app also gets Zong's mobile payment), and PayPal's web checkout on the stand-in's web side.
package standin.server;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

final class Store {
	/** Packages per currency (5 gold, 6 diamonds): product id, price in dollars, amount bought. */
	private static final Object[][] GOLD = {{"gold_1", 1.99f, 10000}, {"gold_2", 4.99f, 30000}, {"gold_3", 9.99f, 75000}};
	private static final Object[][] DIAMONDS = {{"diamonds_1", 1.99f, 20}, {"diamonds_2", 4.99f, 60}, {"diamonds_3", 9.99f, 150}};
	private static final Map<Object, String> APP_STORES = Collections.synchronizedMap(new WeakHashMap<Object, String>());

	private Store() {
	}

	/** Remembers the app store the client was built for: the third part of its ClientName. */
	static void note(Object client, Map<String, String> in) {
		String[] name = in.getOrDefault("ClientName", "").split("@");
		if (name.length >= 3) APP_STORES.put(client, name[2]);
	}

	/** The sale that the login popups offer: the payload its buy button carries, and its one package at the sale price. */
	static final String SALE_PAYLOAD = "sale-gold_2";
	static final Object[][] SALE = {{"gold_2", 4.99f, 60000}};

	static Map<String, String> paymentMethods(GameServer.Client client, Map<String, String> in) {
		boolean sale = SALE_PAYLOAD.equals(in.get("ServerPayload"));
		Object[][] packages = sale ? SALE : "6".equals(in.get("Currency")) ? DIAMONDS : GOLD;
		String currency = "6".equals(in.get("Currency")) ? "6" : "5";
		boolean amazon = "Amazon".equals(APP_STORES.get(client));
		Map<String, String> m = GameServer.message("ListPaymentMethods", "Elements.~Count", sale ? "1" : "2", "Elements.ServerPayload",
				in.getOrDefault("ServerPayload", ""));
		method(m, 0, amazon ? 10 : 4, amazon ? "Amazon" : "Google Play", currency, packages);
		if (sale) return m;
		method(m, 1, 1, "PayPal", currency, packages);
		m.put("Elements1.Custom", client.account != null ? client.account.id : "");
		if (client.newStack) return m;
		method(m, 2, 3, "Zong", currency, packages); // the old stack's mobile payment, which the client offers on a phone
		m.put("Elements.~Count", "3");
		m.put("Elements2.Custom", m.get("Elements1.Custom"));
		Map<String, String> old = GameServer.message("List", "~Name", "PaymentMethods"); // the old stack's list: each method's Title and Options
		m.forEach((k, v) -> {
			String key = k.replace("MethodTitle", "Title").replace("PaymentOptions", "Options");
			old.putIfAbsent(key, v);
			if (key.endsWith(".Text")) old.put(key.replace(".Text", ".Description"), v); // the old checkout names the package it pays for
		});
		return old;
	}

	private static void method(Map<String, String> m, int index, int code, String title, String currency, Object[][] packages) {
		String p = "Elements" + index + ".";
		m.put(p + "Code", Integer.toString(code));
		m.put(p + "Currency", currency);
		m.put(p + "MethodTitle", title);
		m.put(p + "IconUrl", "Payments/" + code + ".png");
		m.put(p + "PaymentOptions.~Count", Integer.toString(packages.length));
		for (int i = 0; i < packages.length; i++) {
			String o = p + "PaymentOptions" + i + ".";
			m.put(o + "Code", Integer.toString(code));
			m.put(o + "ProductId", (String) packages[i][0]);
			m.put(o + "Amount", packages[i][1].toString());
			m.put(o + "CurrencySymbol", "$");
			m.put(o + "Credits", packages[i][2].toString());
			m.put(o + "CreditsAmount", packages[i][2].toString());
			m.put(o + "Text", packages[i][2] + ("6".equals(currency) ? " Diamonds" : " Gold"));
			m.put(o + "BestValue", i == packages.length - 1 ? "True" : "False");
		}
	}

	/** A checkout page on the web side; the payer leaves it without paying, so only the cancel address is ever reached. */
	static Map<String, String> expressCheckout(String webBase) {
		String token = UUID.randomUUID().toString();
		return GameServer.message("SetExpressCheckout", "Token", token, "Uri", webBase + "paypal/checkout?token=" + token,
				"SuccessUrl", webBase + "paypal/success", "CancelUrl", webBase + "paypal/cancel");
	}
}
