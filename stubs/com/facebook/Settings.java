// Stand-in for the Facebook SDK 3.x Settings; the account that sign-in opens is -Dstandin.facebook.account (default "facebook-player"; empty: sign-in is cancelled).
package com.facebook;

public final class Settings {
	private static String applicationId;

	public static void setApplicationId(String id) {
		applicationId = id;
	}

	public static String getApplicationId() {
		return applicationId;
	}

	public static String getAccount() {
		String account = System.getProperty("standin.facebook.account", "facebook-player");
		return account.length() > 0 ? account : null;
	}
}
