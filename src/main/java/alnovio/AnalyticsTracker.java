/*
 * Turns app interactions into analytics events made of a category, an action and an optional label
 * or value, and hands each to AnalyticsReporter. Most methods send fixed strings, while
 * trackScreenClick first maps numeric origin and type codes to readable names. The bet-related
 * methods send nothing unless the betOptionsAnalyticsActive game setting is on, and they describe
 * the whole seconds left before a deadline. The buy-button methods label their events with an A/B
 * segment read from the player status config.
 */
package alnovio;

import android.text.TextUtils;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class AnalyticsTracker {

	/**
	 * Unlike the fixed-string methods, this passes on all four fields of the event, including its
	 * numeric value.
	 */
	public static void trackEvent(StatsEvent event) {
		AnalyticsReporter.reportAppEventWithValue(event.category, event.action, event.label, event.value);
	}

	public static void trackEmailWelcome() {
		AnalyticsReporter.reportAppEventWithLabel("Welcome Screen", "on_connection", "email ");
	}

	public static void trackFacebookWelcome() {
		AnalyticsReporter.reportAppEventWithLabel("Welcome Screen", "on_connection", "facebook");
	}

	public static void trackGooglePlayWelcome() {
		AnalyticsReporter.reportAppEventWithLabel("Welcome Screen", "on_connection", "GooglePlay");
	}

	public static void trackGuestWelcome() {
		AnalyticsReporter.reportAppEventWithLabel("Welcome Screen", "click", "guest ");
	}

	public static void trackFacebookClick(String origin) {
		AnalyticsReporter.reportAppEventWithLabel("FB_connect", "click", origin);
	}

	/**
	 * Login clicks are reported as type 1, which trackScreenClick names FB_connect.
	 */
	public static void trackLoginClick(int origin) {
		AnalyticsTracker.trackScreenClick(1, origin);
	}

	/**
	 * Origin becomes the label and type becomes the category; unknown codes fall back to their
	 * decimal text, so origin 7 with type 3 sends category GP_connect, action click, label "7".
	 * Origins 101, 102 and 103 all map to Tournaments Lobby.
	 */
	public static void trackScreenClick(int type, int origin) {
		String strOrigin;
		String strType;
		switch (origin) {
			case 1: {
				strOrigin = "Login screen";
				break;
			}
			case 12: {
				strOrigin = "Complete registration";
				break;
			}
			case 18: {
				strOrigin = "Settings Menu";
				break;
			}
			case 15: {
				strOrigin = "Main Menu";
				break;
			}
			case 104: {
				strOrigin = "Explore Table Lobby";
				break;
			}
			case 106: {
				strOrigin = "VIP Lobby";
				break;
			}
			case 103:
			case 102:
			case 101: {
				strOrigin = "Tournaments Lobby";
				break;
			}
			default: {
				strOrigin = "" + origin;
			}
		}
		switch (type) {
			case 1: {
				strType = "FB_connect";
				break;
			}
			case 3: {
				strType = "GP_connect";
				break;
			}
			default: {
				strType = "" + type;
			}
		}
		if (strOrigin == null || strType == null) {
			return;
		}
		AnalyticsTracker.trackClick(strType, strOrigin);
	}

	private static void trackClick(String category, String action) {
		AnalyticsReporter.reportAppEventWithLabel(category, "click", action);
	}

	public static void trackGetGoldClick() {
		AnalyticsReporter.reportAppEventWithLabel("purchase_gold", "click_get_gold", "get_gold_btn");
	}

	public static void trackGetGoldBanner() {
		AnalyticsReporter.reportAppEventWithLabel("purchase_gold", "click_get_gold", "bottom_banner");
	}

	public static void trackGetDiamondClick() {
		AnalyticsReporter.reportAppEventWithLabel("purchase_diamonds", "click_get_diamonds", "get_diamond_btn");
	}

	public static void trackGetDiamondBanner() {
		AnalyticsReporter.reportAppEventWithLabel("purchase_diamonds", "click_get_diamonds", "bottom_banner");
	}

	public static void trackGoldPriceChoice(String placement) {
		AnalyticsReporter.reportAppEventWithLabel("purchase_gold", "choose_price", placement);
	}

	public static void trackDiamondPriceChoice(String placement) {
		AnalyticsReporter.reportAppEventWithLabel("purchase_diamonds", "choose_price", placement);
	}

	public static void trackGoldPurchase(String placement) {
		AnalyticsReporter.reportAppEventWithLabel("purchase_gold", "purchased_gold", placement);
	}

	public static void trackDiamondPurchase(String placement) {
		AnalyticsReporter.reportAppEventWithLabel("purchase_diamonds", "purchased_diamond", placement);
	}

	public static void trackInviteFacebook() {
		AnalyticsReporter.reportAppEventWithLabel("invite_friends", "clicked_invite", "facebook");
	}

	public static void trackInviteEmail() {
		AnalyticsReporter.reportAppEventWithLabel("invite_friends", "clicked_invite", "email ");
	}

	public static void trackInviteSms() {
		AnalyticsReporter.reportAppEventWithLabel("invite_friends", "clicked_invite", "sms");
	}

	public static void trackFacebookInviteSent(long friendId) {
		AnalyticsReporter.reportAppEventWithValue("invite_via_fb", "clicked_send_invite", "facebook", friendId);
	}

	public static void trackFacebookInviteSuccess() {
		AnalyticsReporter.reportAppEventWithLabel("invite_via_fb", "fb_invite_success", "facebook");
	}

	/**
	 * The category joins the optional raiser type with the action, so Raiser with Bet gives
	 * "Raiser Type - RAISER, Bet Actions - Bet", while a null raiser type leaves only the "Bet
	 * Actions - " part. The event action is the time left, such as "Action Time Left = 3s".
	 */
	public static void trackBetAction(RaiserType raiserType, AnalyticsBetAction betAction, long endDateMillis, String ... multipliers) {
		if(!TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().betOptionsAnalyticsActive) {
			return;
		}
		int currentTimeout = AnalyticsTracker.getSecondsLeft(endDateMillis);
		String strRaiserType = "",strBetActionLabel, strMultiplier;
		strBetActionLabel = "Action Time Left = "+currentTimeout+"s";
		if (raiserType != null) {
			strRaiserType = "Raiser Type - " + raiserType.toString() +  ", ";
		}
		strRaiserType += "Bet Actions - " + betAction.toString();
		strMultiplier = null;
		// A varargs call with no extra arguments passes an empty array rather than null, so the
		// label then reads "Multiplier = " with nothing after it.
		if(multipliers != null) {
			strMultiplier = "Multiplier = " + TextUtils.join(",",multipliers);
		}
		// The multiplier label is attached only to Bet actions; every other action is reported
		// without a label, even when multipliers are given.
		if(strMultiplier == null || !betAction.equals(AnalyticsBetAction.Bet)) {
			AnalyticsReporter.reportAppEvent(strRaiserType, strBetActionLabel);
		}
		else {
			AnalyticsReporter.reportAppEventWithLabel(strRaiserType, strBetActionLabel, strMultiplier);
		}
	}

	private static int getSecondsLeft(long endDateMillis) {
		// Dividing by a float before rounding gives the nearest whole second, so 2600 ms left
		// gives 3; a deadline that has passed gives zero or a negative count.
		return Math.round((endDateMillis - System.currentTimeMillis()) / 1000.0F);
	}

	/**
	 * Records how much time was left when bet options arrived, behind the same settings switch as
	 * trackBetAction.
	 */
	public static void trackBetOptionsReceived(long endDateMillis) {
		if(!TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().betOptionsAnalyticsActive) {
			return;
		}
		int currentTimeout = AnalyticsTracker.getSecondsLeft(endDateMillis);
		String strMessage = "Action Time Left = "+currentTimeout+"s";
		AnalyticsReporter.reportAppEventWithLabel("Bet Options", "Received", strMessage);
	}

	/**
	 * The category is "Popup " followed by the sale name, and the dialog's origin becomes the
	 * label.
	 */
	public static void trackPopup(SaleDialogPopup dialog, String action) {
		String strPopup = "Popup " + dialog.saleName;
		AnalyticsReporter.reportAppEventWithLabel(strPopup, action, dialog.origin);
	}

	public static void trackRateUsClick(String origin) {
    	AnalyticsReporter.reportAppEventWithLabel("Popup Rate_Us", "click", origin);
	}

	public static void trackRateUsOpened() {
    	AnalyticsReporter.reportAppEvent("Popup Rate_Us", "opened");
	}

	/**
	 * Segment 1 is group A and 2 is group B; any other value, including the 0 used when there is
	 * no loader or no profile, counts as control group C.
	 */
	public static void trackBuyButtonTest(String action) {
		GameAssetLoader gameAssetLoader = TelletiaPokerApplication.applyScreenSize().initPopups();
		int buyButtonSegment = 0;
		if ((gameAssetLoader != null) && (gameAssetLoader.getPlayerStatusConfig() != null)) {
			buyButtonSegment = gameAssetLoader.getPlayerStatusConfig().buyButtonSegment;
		}
		String segment;
		switch (buyButtonSegment) {
			case 1:
				segment = "Group A - Single Price";
				break;
			case 2:
				segment = "Group B - New Buy Button";
				break;
			default:
				segment = "Group C - Control";
				break;
		}
		AnalyticsReporter.reportAppEventWithLabel("Game Buy Button A/B Test", action, segment);
	}

	public static void trackPurchaseResult(int result) {
		// Only result code 4 is reported, as a Purchased action in the buy-button test; every
		// other result sends nothing.
		if (result == 4) {
			AnalyticsTracker.trackBuyButtonTest("Purchased");
		}
	}

}
