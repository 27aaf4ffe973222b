/*
 * Screen navigation for the game menus. resolveScreenClass turns a screen id into an activity
 * class, using overridable getters for the channel, Omaha and invite screens. fillScreenArguments
 * first runs openScreenWithSettings, which picks the application host, then builds the screen's
 * argument bundle, adds the back-to-main flag and applies it. getScreenName gives ids from 101 up,
 * plus 120 and 200, their own names.
 */
package alnovio;

import android.content.Intent;
import android.os.Bundle;

import com.telletia.holdem.activities.ChannelMenuActivity;
import com.telletia.holdem.activities.OmahaMenuActivity;
import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;
import com.telletia.holdem.activities.payments.PaymentActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.screens.MiniGameActivity;
import com.telletia.holdem.screens.sessionbonus.infra.SessionBonusesActivity;

public class MenuScreenNavigator extends ScreenFactory {

	@Override
	protected Class<?> resolveScreenClass(ActivityHost context, int screenId) {
		Class<?> activityClass;
		switch (screenId) {
		case 1:
		case 2:
		case 8:
		case 16:
		case 22:
			activityClass = getChannelMenuClass();
			break;
		case 3:
		case 9:
			activityClass = PaymentActivity.class;
			break;
		case 4:
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 110:
		case 114:
		case 200:
			activityClass = getChannelMenuClass();
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 23:
		case 24:
			activityClass = getChannelMenuClass();
			break;
		case 15:
			activityClass = getChannelMenuClass();
			break;
		case 25:
			activityClass = SessionBonusesActivity.class;
			break;
		case 26:
			activityClass = MiniGameActivity.class;
			break;
		case 108:
		case 111:
		case 112:
		case 113:
			activityClass = getOmahaMenuClass();
			break;
		case 109:
			activityClass = getChannelMenuClass();
			break;
		case 120:
			activityClass = getInviteFriendsClass();
			break;
		default:
			activityClass = null;
			break;
		}
		return activityClass;
	}

	/**
	 * Overridden by ChannelMenuScreens; every channel-menu id in resolveScreenClass goes through
	 * this getter.
	 */
	protected Class<? extends ChannelMenuActivity> getChannelMenuClass() {
		return ChannelMenuActivity.class;
	}

	protected Class<? extends OmahaMenuActivity> getOmahaMenuClass() {
		return OmahaMenuActivity.class;
	}

	protected Class<?> getInviteFriendsClass() {
		return InviteFriendsActivity.class;
	}

	@Override
	protected void handleActivityResult(final int requestCode, final Intent data) {
	}

	@Override
	protected void fillScreenArguments(ActivityHost host, FragmentBuilder screenBuilder, int screenId, ScreenDestination screenDest, String... screenArgs) {
		TableSettings refreshSettings = (TableSettings) screenDest;
		// The host is chosen before the bundle is built, so id 4 applies table settings even
		// though the bundle only records them.
		openScreenWithSettings(screenId, refreshSettings);

		Bundle bundle = new Bundle();
		// Ids 16 and 17 write the key SCREEN_MODE, which is separate from the ScreenMode key used
		// by ids 1, 2, 12 and 19-21.
		switch (screenId) {
		case 1:
			bundle.putInt("ScreenMode", 0);
			break;
		case 2:
			bundle.putInt("ScreenMode", 1);
			// Id 2 always sets the exit flag. Id 12 copies it from the settings and leaves it
			// unset when there are none.
			bundle.putBoolean("ScreenExit", true);
			break;
		case 4:
			putGameSettings(refreshSettings, bundle);
			break;
		case 12:
			bundle.putInt("ScreenMode", 1);
			if (refreshSettings != null) {
				bundle.putBoolean("ScreenExit", refreshSettings.isScreenExit());
			}
			break;
		case 14:
			bundle.putInt("ListType", ListType.EarnGold.ordinal());
			break;
		case 16:
			bundle.putInt("SCREEN_MODE", 0);
			break;
		case 17:
			bundle.putInt("SCREEN_MODE", 1);
			break;
		case 18:
			bundle.putInt("ListType", ListType.Settings.ordinal());
			break;
		case 19:
			bundle.putInt("ScreenMode", 0);
			break;
		case 20:
			bundle.putInt("ScreenMode", 1);
			break;
		case 21:
			bundle.putInt("ScreenMode", 2);
			break;
		case 101:
		case 113:
			// Chooses the style within the shared tournament branch: 113 gives OMAHA and 101 gives
			// TEXAS_HOLDEM. Both get TOUR and NORMAL, and get a turn duration only when settings
			// exist.
			switch (screenId) {
			case 113:
				bundle.putInt("GameStyle", GameStyle.OMAHA.getValue());
				break;
			case 101:
				bundle.putInt("GameStyle", GameStyle.TEXAS_HOLDEM.getValue());
				break;
			default:
				break;
			}
			if (refreshSettings != null) {
				bundle.putInt("TurnDuration", refreshSettings.getTurnDuration());
			}
			bundle.putInt("GameType", GameMode.TOUR.getValue());
			bundle.putInt("GamePace", GamePace.NORMAL.getValue());
			break;
		case 102:
			if (refreshSettings != null) {
				bundle.putInt("TourTypeId", refreshSettings.getGameCategory());
			}
			break;
		case 103:
			if (refreshSettings != null) {
				bundle.putInt("TourTypeId", refreshSettings.getShootoutTypeId());
			}
			break;
		case 104:
		case 105:
		case 106:
		case 109:
		case 112:
			// openCashCategory applies its own bundle to the builder, so these ids reach apply
			// twice: first the category bundle, then the outer one.
			openCashCategory(screenId, screenBuilder, refreshSettings);
			break;
		default:
			break;
		}
		// Must run after the switch so the flag lands in the same bundle that is applied next.
		markBackToMenu(host, screenId, bundle);

		screenBuilder.apply(bundle);
	}

	/**
	 * Writes enum names as strings, while the other branches write int values. A null table config
	 * leaves the bundle without game settings, and isCached is not consulted.
	 */
	private void putGameSettings(TableSettings refreshSettings, Bundle bundle) {
		if (refreshSettings != null && refreshSettings.getTableConfig() != null) {
			TableParams tabelParams = refreshSettings.getTableConfig();
			// Each parameter is rebuilt through its enum's fromValue before its name is written.
			GameStyle gameStyle = GameStyle.fromValue(tabelParams.getGameStyle().getValue());

			GameMode gameType = GameMode.fromValue(tabelParams.getGameType().getValue());
			GamePace gamePace = GamePace.fromValue(tabelParams.getGamePace().getValue());
			TurnDuration listCode = TurnDuration.fromValue(tabelParams.getListCode().getValue());
			GameLevel gameLevel = GameLevel.fromValue(tabelParams.getGameLevel().getValue());

			bundle.putString("GameStyle", gameStyle.name());
			bundle.putString("GameType", gameType.name());
			bundle.putString("GamePace", gamePace.name());
			bundle.putString("ListCode", listCode.name());
			bundle.putString("GameLevel", gameLevel.name());

		}
	}

	private void markBackToMenu(ActivityHost host, int screenId, Bundle bundle) {
		// Applies only when the host's layout id is 4. For example, opening 101 from there sets
		// the flag, while the payment ids 3 and 9, 25 and 200 never get it.
		if (host.getLayoutId() == 4) {
			if (screenId != 3 && screenId != 9//
					&& screenId != 200 && screenId != 25) {
				bundle.putBoolean("BackPressedToMainMenuKey", true);
			}
		}
	}

	public void openScreen(int screenId) {
		// With no settings, id 4 picks no host; the other ids behave as in openScreenWithSettings.
		openScreenWithSettings(screenId, null);
	}

	public void openScreenWithSettings(int screenId, TableSettings refreshSettings) {
		// Ids not listed, such as 1 or 120, leave the application host unchanged.
		switch (screenId) {
		case 4:
			applyTableSettings(refreshSettings);
			break;
		case 104:
		case 110:
			// Ids 104 and 110 release popups, matching the CASH result of applyTableSettings.
			TelletiaPokerApplication pokerApplication = TelletiaPokerApplication.applyScreenSize();
			pokerApplication.releasePopups();
			break;
		case 105:
			TelletiaPokerApplication fastHostApp = TelletiaPokerApplication.applyScreenSize();
			fastHostApp.showFastHost();
			break;
		case 112:
		case 111:
			TelletiaPokerApplication omahaHostApp = TelletiaPokerApplication.applyScreenSize();
			omahaHostApp.showOmahaHost();
			break;
		case 106:
		case 114:
			TelletiaPokerApplication platinumHostApp = TelletiaPokerApplication.applyScreenSize();
			platinumHostApp.showPlatinumHost();
			break;
		case 109:
			TelletiaPokerApplication rushHostApp = TelletiaPokerApplication.applyScreenSize();
			rushHostApp.showRushHost();
			break;
		case 101:
		case 102:
		case 103:
			TelletiaPokerApplication tournamentsHostApp = TelletiaPokerApplication.applyScreenSize();
			tournamentsHostApp.showTournamentsHost();
			break;
		}

	}

	private void applyTableSettings(TableSettings refreshSettings) {
		// Nothing happens when settings or their table config are null, or when the config reports
		// isCached.
		if (refreshSettings != null) {
			TableParams tabelParams = refreshSettings.getTableConfig();
			if (tabelParams != null && !tabelParams.isCached()) {
				GameStyle gameStyle = GameStyle.fromValue(tabelParams.getGameStyle().getValue());

				GameMode gameType = GameMode.fromValue(tabelParams.getGameType().getValue());
				GamePace gamePace = GamePace.fromValue(tabelParams.getGamePace().getValue());
				TurnDuration listCode = TurnDuration.fromValue(tabelParams.getListCode().getValue());
				GameLevel gameLevel = GameLevel.fromValue(tabelParams.getGameLevel().getValue());
				// The checks run in a fixed priority order: ULTIMATE style, then RUSH pace, then
				// PLATINUM level, then FAST turn duration, then game type. For example, a RUSH
				// table with PLATINUM level opens the rush host.
				if (gameStyle == GameStyle.ULTIMATE) {
					TelletiaPokerApplication pokerApplication = TelletiaPokerApplication.applyScreenSize();
					pokerApplication.showUltimateHost();
				} else if (gamePace == GamePace.RUSH) {
					TelletiaPokerApplication pokerApplication = TelletiaPokerApplication.applyScreenSize();
					pokerApplication.showRushHost();
				} else if (gameLevel == GameLevel.PLATINUM) {
					TelletiaPokerApplication pokerApplication = TelletiaPokerApplication.applyScreenSize();
					pokerApplication.showPlatinumHost();

				} else if (listCode == TurnDuration.FAST) {
					TelletiaPokerApplication pokerApplication = TelletiaPokerApplication.applyScreenSize();
					pokerApplication.showFastHost();
				} else {
					switch (gameType) {
					case CASH: {
						TelletiaPokerApplication pokerApplication = TelletiaPokerApplication.applyScreenSize();
						pokerApplication.releasePopups();
						break;
					}
					case TOUR: {
						TelletiaPokerApplication pokerApplication = TelletiaPokerApplication.applyScreenSize();
						pokerApplication.showTournamentsHost();

						break;
					}
					// Game types other than CASH and TOUR get the same popup release as CASH.
					default:
						TelletiaPokerApplication pokerApplication = TelletiaPokerApplication.applyScreenSize();
						pokerApplication.releasePopups();
						break;
					}

				}
			}
		}
	}

	/**
	 * Builds the cash-room category arguments and applies them straight to the builder. GameType
	 * is always CASH and CategoryScreen holds the id. Style and pace depend on the id; ids with no
	 * case still get the common keys.
	 */
	private void openCashCategory(int screenId, FragmentBuilder screenBuilder, TableSettings refreshSettings) {
		Bundle bundle = new Bundle();
		switch (screenId) {
		case 104:
		case 106:
		case 105:
			if (screenId == 105) {
				// Bundle keys are replaced on a later put, so when settings exist their turn
				// duration overrides this FAST value further down.
				bundle.putInt("TurnDuration", TurnDuration.FAST.getValue());
			}
			bundle.putInt("GameStyle", GameStyle.TEXAS_HOLDEM.getValue());
			bundle.putInt("GamePace", GamePace.NORMAL.getValue());
			break;
		case 109:
			bundle.putInt("GameStyle", GameStyle.TEXAS_HOLDEM.getValue());
			bundle.putInt("GamePace", GamePace.RUSH.getValue());
			break;
		case 112:
			bundle.putInt("GameStyle", GameStyle.OMAHA.getValue());
			bundle.putInt("GamePace", GamePace.NORMAL.getValue());

			break;
		default:
			break;
		}
		if (refreshSettings != null) {
			bundle.putInt("TurnDuration", refreshSettings.getTurnDuration());
		}
		bundle.putInt("GameType", GameMode.CASH.getValue());
		bundle.putInt("CategoryScreen", screenId);
		screenBuilder.apply(bundle);
	}

	@Override
	protected String getScreenName(int screenId) {
		String screenName;
		switch (screenId) {
		case 113:
			screenName = "OMAHA_TOURNAMENTS_ROOM";
			break;
		case 108:
			screenName = "OMAHA_MENU";
			break;
		case 111:
			screenName = "OMAHA_TABLES_LIST";
			break;
		case 200:
			screenName = "LEAGUES_MAP";
			break;
		case 112:
			screenName = "OMAHA_ROOMS_LIST";
			break;
		case 120:
			screenName = "INVITE_FRIENDS";
			break;
		case 104:
			screenName = "HOLDEM_ROOMS_LIST";
			break;
		case 110:
			screenName = "HOLDEM_TABLES_LIST";
			break;
		case 114:
			screenName = "HOLDEM_PLATINUM_TABLES_LIST";
			break;
		case 105:
			screenName = "HOLDEM_EXPLORE_TABLES_FAST";
			break;
		case 101:
			screenName = "HOLDEM_TOURNAMENTS_ROOM";
			break;
		case 102:
			screenName = "HOLDEM_TOURNAMENTS_SIT_N_GO";
			break;
		case 103:
			screenName = "HOLDEM_TOURNAMENTS_SHOOTOUT";
			break;
		case 106:
			screenName = "HOLDEM_PLATINUM_ROOMS_LIST";
			break;
		case 109:
			screenName = "RUSH_ROOMS_LIST";
			break;
		case 107:
			screenName = "HOLDEM_MENU";
			break;
		default:
			// Ids 108 and 111-113 are the Omaha names; the remaining listed ids are Hold'em, rush,
			// league or invite screens.
			screenName = super.getScreenName(screenId);
			break;

		}
		return screenName;
	}

}
