// Stand-in for the Tapjoy offers SDK: connects nowhere and has no offers to show.
package com.tapjoy;

import android.content.Context;

public final class TapjoyConnect {
	private static TapjoyConnect instance;
	private String userId;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setUserID(String userId) {
		this.userId = userId;
	}

	public void showOffers() {
	}
}
