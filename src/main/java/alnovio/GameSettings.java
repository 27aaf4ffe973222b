/*
 * Parses the main game configuration from a protocol message: per-game-kind lists of server ports,
 * timing values, asset URLs and many feature flags, each read from the section key plus a fixed
 * suffix. The superclass reads the base settings first, and a nested GuestRestrictions built from
 * the same message and section key reads the guest restrictions. After construction the port
 * arrays back two kinds of query: get*Port returns a list's first entry, while is*Port scans the
 * whole list through containsPort. appendTo writes everything as "label = value" lines.
 */
package alnovio;

import java.util.Arrays;

public class GameSettings extends BaseGameSettings
{
	private String prefix;
	/**
	 * Each port list may hold several ports for one game kind; the get*Port methods hand out only
	 * the first.
	 */
	public int[] cashPorts;
	public int[] tournamentPorts;
	public int[] platinumPorts;
	public int[] fastTablesPorts;
	public int[] rushPorts;
	public int[] omahaPorts;
	public int[] ultimateSinglePlayerPorts;
	public long gameIdleDetectionTime;
	public boolean fastTablesActive;
	public String rankActiveShapeUrl;
	public String rankDefaultShapeUrl;
	public int rankNumOfColors;
	public int buttonFlipTime;
	public String facebookAppLink;
	public boolean inviteFriendsCheckAll;
	public boolean inviteFriendsLimitedSelectionOn;
	public int inviteFriendsLimitSize;
	public boolean inviteFriendsFacebookActive;
	public boolean inviteFriendsSmsActive;
	public boolean inviteFriendsEmailActive;
	public boolean mailRegistrationActive;
	public String lobbyDynamicBgUrl;
	public String lobbyEnteringSoundUrl;
	public boolean showRaiserAllInAnimation;
	public long defaultNextPopupDelay;
	public String priorityMatrixJsonUrl;
	public String[] offlineMessages;
	public boolean supportGlowAnimation;
	public long facebookRegistrationBonusAmount;
	/**
	 * Guest restriction settings parsed from the same section; appendTo prints them in the middle
	 * of its output.
	 */
	private GuestRestrictions miscSettings;
	public boolean isSettingsCompleteRegistrationEnabled;
	public boolean isUserRemindersEnabled;
	public int mainMenuTimedBonusId;
	public boolean serverCurrencyConverted;
	public boolean betOptionsAnalyticsActive;
	public boolean completeRegistrationActive;
	public boolean gpLeaderboardReportActive;
	public boolean gpAchievementsReportActive;
	public boolean gpLeaderboardSettingsLinkActive;
	public boolean gpAchievementsSettingsLinkActive;
	public long gpRegistrationBonusAmount;
	public boolean avatarSwitchingAllowed;
	public boolean fastFoldPreTurnEnabled;
	public String baseGoodsDownloadUrl;
	public int topBarBtnFlickerTime;
	public String statusBaseUrl;
	public boolean leagueMapLobbyEnabled;
	public boolean leagueMapGameEnabled;
	public boolean showTutorialPopup;
	public boolean enableInviteFriendsFiltering;
	public boolean stopGuestLoginOnWelcome;
	/**
	 * These three are final, so the constructor must assign each exactly once; they are read last.
	 */
	public final boolean facebookGiftRequestEnabled;
	public final boolean leaderBoardSettingsEnabled;
	public final boolean changeServersSettingsEnabled;

	public GameSettings(ProtocolMessage st, String sectionKey, MessageType datatype) throws ProtocolParseException
	{
		// The superclass reads its own keys first; a ProtocolParseException from it or from any
		// read below aborts construction.
		super(st, sectionKey);
		this.prefix = sectionKey;
		// The port lists are read with the second argument false. containsPort tolerates a null or
		// empty array, but the get*Port getters index element 0 directly.
		cashPorts = st.getIntArray(sectionKey + "CashPorts", false);
		tournamentPorts = st.getIntArray(sectionKey + "TournamentPorts", false);
		platinumPorts = st.getIntArray(sectionKey + "PlatinumPorts", false);
		fastTablesPorts = st.getIntArray(sectionKey + "FastTablesPorts", false);
		rushPorts = st.getIntArray(sectionKey + "RushPorts", false);
		omahaPorts = st.getIntArray(sectionKey + "OmahaPorts", false);
		// The key here is the singular "UltimateSinglePlayerPort", unlike the plural field name.
		ultimateSinglePlayerPorts = st.getIntArray(sectionKey + "UltimateSinglePlayerPort", false);
		// Fallback values are given as the third argument, e.g. 25000 when
		// "<section>GameIdleDetectionTime" is absent and 3000 for ButtonFlipTime.
		gameIdleDetectionTime = st.getLong(sectionKey + "GameIdleDetectionTime", false, 25000L);
		fastTablesActive = st.getBoolean(sectionKey + "FastTablesActive", false, false);
		// These three rank keys are the only ones in this constructor read with the second
		// argument true and no fallback.
		rankActiveShapeUrl = st.getString(sectionKey + "RankActiveShapeUrl", true);
		rankDefaultShapeUrl = st.getString(sectionKey + "RankDefaultShapeUrl", true);
		rankNumOfColors = st.getInt(sectionKey + "RankNumOfColors", true);
		buttonFlipTime = st.getInt(sectionKey + "ButtonFlipTime", false, 3000);
		// getStringOrDefault supplies a fixed link when the key is absent, while plain getString
		// calls such as LobbyDynamicBgUrl take no fallback.
		facebookAppLink = st.getStringOrDefault(sectionKey + "FacebookAppLink", false, "http://apps.facebook.com/exampleapp");
		inviteFriendsCheckAll = st.getBoolean(sectionKey + "InviteFriendsCheckAll", false, false);
		inviteFriendsLimitedSelectionOn = st.getBoolean(sectionKey + "InviteFriendsLimitedSelectionOn", false, false);
		// InviteFriendsLimitSize falls back to 50; the Facebook, SMS and email invite flags below
		// each fall back to true.
		inviteFriendsLimitSize = st.getInt(sectionKey + "InviteFriendsLimitSize", false, 50);
		inviteFriendsFacebookActive = st.getBoolean(sectionKey + "InviteFriendsFacebookActive", false, true);
		inviteFriendsSmsActive = st.getBoolean(sectionKey + "InviteFriendsSMSActive", false, true);
		inviteFriendsEmailActive = st.getBoolean(sectionKey + "InviteFriendsEmailActive", false, true);
		mailRegistrationActive = st.getBoolean(sectionKey + "MailRegistrationActive", false, true);
		lobbyDynamicBgUrl = st.getString(sectionKey + "LobbyDynamicBgUrl", false);
		lobbyEnteringSoundUrl = st.getString(sectionKey + "LobbyEnteringSoundUrl", false);
		showRaiserAllInAnimation = st.getBoolean(sectionKey + "ShowRaiserAllInAnimation", false, false);
		defaultNextPopupDelay = st.getLong(sectionKey + "DefaultNextPopupDelay", false, 0L);
		// The fallback here is null, so callers must handle a missing matrix URL.
		priorityMatrixJsonUrl = st.getStringOrDefault(sectionKey + "PriorityMatrixJsonUrl", false, null);
		offlineMessages = st.getStringArray(sectionKey + "OfflineMessages", false);
		supportGlowAnimation = st.getBoolean(sectionKey + "SupportGlowAnimation", false, true);
		// Both registration bonus amounts, this one and GPRegistrationBonusAmount, fall back to
		// 5000.
		facebookRegistrationBonusAmount = st.getLong(sectionKey + "FacebookRegistrationBonusAmount", false, 5000L);
		// Built partway through parsing, so a parse failure inside it stops the remaining keys
		// from being read.
		miscSettings = new GuestRestrictions(st, sectionKey);
		isSettingsCompleteRegistrationEnabled = st.getBoolean(sectionKey + "IsSettingsScreenCompleteRegistrationEnabled", false, false);
		isUserRemindersEnabled = st.getBoolean(sectionKey + "IsUserRemindersEnabled", false, false);
		// The id falls back to -1 when the key is absent.
		mainMenuTimedBonusId = st.getInt(sectionKey + "MainMenuTimedBonusId", false, -1);
		serverCurrencyConverted = st.getBoolean(sectionKey + "ServerCurrencyConverted", false, false);
		betOptionsAnalyticsActive = st.getBoolean(sectionKey + "BetOptionsAnalyticsActive", false, false);
		completeRegistrationActive = st.getBoolean(sectionKey + "CompleteRegistrationActive", false, true);
		gpLeaderboardReportActive = st.getBoolean(sectionKey + "GPLeaderboardReportActive", false, true);
		gpAchievementsReportActive = st.getBoolean(sectionKey + "GPAchievementsReportActive", false, true);
		gpLeaderboardSettingsLinkActive = st.getBoolean(sectionKey + "GPLeaderboardSettingsLinkActive", false, true);
		gpAchievementsSettingsLinkActive = st.getBoolean(sectionKey + "GPAchievementsSettingsLinkActive", false, true);
		gpRegistrationBonusAmount = st.getLong(sectionKey + "GPRegistrationBonusAmount", false, 5000L);
		avatarSwitchingAllowed = st.getBoolean(sectionKey + "AvatarSwitchingAllowed", false, false);
		fastFoldPreTurnEnabled = st.getBoolean(sectionKey + "FastFoldPreTurnEnabled", false, false);
		// A relative path fallback, unlike the absolute URL fallback used for StatusBaseUrl two
		// lines below.
		baseGoodsDownloadUrl = st.getStringOrDefault(sectionKey + "BaseGoodsDownloadUrl", false, "libgdx/goods/");
		topBarBtnFlickerTime = st.getInt(sectionKey + "TopBarBtnFlickerTime", false, 1500);
		statusBaseUrl = st.getStringOrDefault(sectionKey + "StatusBaseUrl", false, "http://cdn.example/xxlarge/exampleapp/libgdx/statusicons/");
		leagueMapLobbyEnabled = st.getBoolean(sectionKey + "LeagueMapLobbyEnabled", false, true);
		leagueMapGameEnabled = st.getBoolean(sectionKey + "LeagueMapGameEnabled", false, false);
		showTutorialPopup = st.getBoolean(sectionKey + "ShowTutorialPopup", false, false);
		enableInviteFriendsFiltering = st.getBoolean(sectionKey + "EnableInviteFriendsFiltering", false, false);
		stopGuestLoginOnWelcome = st.getBoolean(sectionKey + "StopGuestLoginOnWelcome", false, false);
		facebookGiftRequestEnabled = st.getBoolean(sectionKey + "FacebookGiftRequestEnabled", false, true);
		leaderBoardSettingsEnabled = st.getBoolean(sectionKey + "LeaderBoardSettingsEnabled", false, true);
		changeServersSettingsEnabled = st.getBoolean(sectionKey + "ChangeServersSettingsEnabled", false, false);
	}

	@Override
	public void appendTo(StringBuffer stringBuffer)
	{
		// Unlike the other appendTo overrides here, this one prints its own fields first and calls
		// super.appendTo last, so the base settings follow the port and flag lines, and it writes
		// no "----" trailer of its own.
		stringBuffer.append("cashPorts = " + Arrays.toString(cashPorts));
		stringBuffer.append("\n");
		stringBuffer.append("tournamentPorts = " + Arrays.toString(tournamentPorts));
		stringBuffer.append("\n");
		stringBuffer.append("platinumPorts = " + Arrays.toString(platinumPorts));
		stringBuffer.append("\n");
		stringBuffer.append("fastTablesPorts = " + Arrays.toString(fastTablesPorts));
		stringBuffer.append("\n");
		stringBuffer.append("rushPorts = " + Arrays.toString(rushPorts));
		stringBuffer.append("\n");
		// Arrays.toString prints "null" for a null array, so missing port lists are logged rather
		// than throwing.
		stringBuffer.append("ultimateSinglePlayerPort = " + Arrays.toString(ultimateSinglePlayerPorts));
		stringBuffer.append("\n");
		stringBuffer.append("omahaPorts = " + Arrays.toString(omahaPorts));
		stringBuffer.append("\n");

		stringBuffer.append("gameIdleDetectionTime = " + gameIdleDetectionTime);
		stringBuffer.append("\n");
		stringBuffer.append("FastTablesActive = " + fastTablesActive);
		stringBuffer.append("\n");
		stringBuffer.append("rankActiveShapeUrl = " + rankActiveShapeUrl);
		stringBuffer.append("\n");
		stringBuffer.append("rankDefaultShapeUrl = " + rankDefaultShapeUrl);
		stringBuffer.append("\n");
		stringBuffer.append("rankNumOfColors = " + rankNumOfColors);
		stringBuffer.append("\n");
		// Some labels differ from their fields: buttonFlipTime appears as dynamicButtonFlipTime
		// and serverCurrencyConverted as isNewCurrencyEnabled, which matters when searching logs.
		stringBuffer.append("dynamicButtonFlipTime = " + buttonFlipTime);
		stringBuffer.append("\n");
		stringBuffer.append("facebookAppLink = " + facebookAppLink);
		stringBuffer.append("\n");
		stringBuffer.append("inviteFriendsCheckAll = " + inviteFriendsCheckAll);
		stringBuffer.append("\n");
		stringBuffer.append("inviteFriendsLimitedSelectionOn = " + inviteFriendsLimitedSelectionOn);
		stringBuffer.append("\n");
		stringBuffer.append("inviteFriendsLimitSize = " + inviteFriendsLimitSize);
		stringBuffer.append("\n");
		stringBuffer.append("inviteFriendsFacebookActive = " + inviteFriendsFacebookActive);
		stringBuffer.append("\n");
		stringBuffer.append("inviteFriendsSMSActive = " + inviteFriendsSmsActive);
		stringBuffer.append("\n");
		stringBuffer.append("inviteFriendsEmailActive = " + inviteFriendsEmailActive);
		stringBuffer.append("\n");
		stringBuffer.append("mailRegistrationActive = " + mailRegistrationActive);
		stringBuffer.append("\n");
		stringBuffer.append("lobbyDynamicBgUrl = " + lobbyDynamicBgUrl);
		stringBuffer.append("\n");
		stringBuffer.append("lobbyEnteringSoundUrl = " + lobbyEnteringSoundUrl);
		stringBuffer.append("\n");
		stringBuffer.append("defaultNextPopupDelay = " + defaultNextPopupDelay);
		stringBuffer.append("\n");
		stringBuffer.append("priorityMatrixJsonUrl = " + priorityMatrixJsonUrl);
		stringBuffer.append("\n");
		stringBuffer.append("mainMenuTimedBonusId = " + mainMenuTimedBonusId);
		stringBuffer.append("\n");
		stringBuffer.append("isNewCurrencyEnabled = " + serverCurrencyConverted);
		stringBuffer.append("\n");
		stringBuffer.append("betOptionsAnalyticsActive = " + betOptionsAnalyticsActive);
		stringBuffer.append("\n");
		// The nested restrictions are printed in place, followed by an extra newline.
		miscSettings.appendTo(stringBuffer);
		stringBuffer.append("\n");
		stringBuffer.append("offlineMessages = " + Arrays.toString(offlineMessages));
		stringBuffer.append("\n");
		stringBuffer.append("GPLeaderboardReportActive = " + gpLeaderboardReportActive);
		stringBuffer.append("\n");
		stringBuffer.append("GPAchievementsReportActive = " + gpAchievementsReportActive);
		stringBuffer.append("\n");
		stringBuffer.append("GPAchievementsSettingsLinkActive = " + gpAchievementsSettingsLinkActive);
		stringBuffer.append("\n");
		stringBuffer.append("GPLeaderboardSettingsLinkActive = " + gpLeaderboardSettingsLinkActive);
		stringBuffer.append("\n");
		stringBuffer.append("GPRegistrationBonusAmount = " + gpRegistrationBonusAmount);
		stringBuffer.append("\n");
		stringBuffer.append("completeRegistrationActive = " + completeRegistrationActive);
		stringBuffer.append("\n");
		stringBuffer.append("avatarSwitchingAllowed = " + avatarSwitchingAllowed);
		stringBuffer.append("\n");
		stringBuffer.append("fastFoldPreTurnEnabled = " + fastFoldPreTurnEnabled);
		stringBuffer.append("\n");
		stringBuffer.append("topBarBtnFlickerTime = " + topBarBtnFlickerTime);
		stringBuffer.append("\n");
		stringBuffer.append("statusBaseUrl = " + statusBaseUrl);
		stringBuffer.append("\n");
		stringBuffer.append("baseGoodsDownloadUrl = " + baseGoodsDownloadUrl);
		stringBuffer.append("\n");
		stringBuffer.append("leagueMapLobbyEnabled = " + leagueMapLobbyEnabled);
		stringBuffer.append("\n");
		stringBuffer.append("leagueMapGameEnabled = " + leagueMapGameEnabled);
		stringBuffer.append("\n");
		stringBuffer.append("showTutorialPopup = " + showTutorialPopup);
		stringBuffer.append("\n");
		stringBuffer.append("enableInviteFriendsFiltering = " + enableInviteFriendsFiltering);
		stringBuffer.append("\n");
		stringBuffer.append("stopGuestLoginOnWelcome = " + stopGuestLoginOnWelcome);
		stringBuffer.append("\n");
		stringBuffer.append("facebookGiftRequestEnabled = " + facebookGiftRequestEnabled);
		stringBuffer.append("\n");
		stringBuffer.append("leaderBoardSettingsEnabled = " + leaderBoardSettingsEnabled);
		stringBuffer.append("\n");
		stringBuffer.append("changeServersSettingsEnabled = " + changeServersSettingsEnabled);
		stringBuffer.append("\n");

		super.appendTo(stringBuffer);
	}

	/**
	 * Returns the first configured cash port. A null array throws NullPointerException and an
	 * empty one ArrayIndexOutOfBoundsException, so at least one cash port must be configured. The
	 * other get*Port methods follow the same rule for their lists.
	 */
	public int getCashPort()
	{
		return cashPorts[0];
	}

	public int getTournamentPort()
	{
		return tournamentPorts[0];
	}

	public int getPlatinumPort()
	{
		return platinumPorts[0];
	}

	public int getFastTablesPort()
	{
		return fastTablesPorts[0];
	}

	public int getRushPort()
	{
		return rushPorts[0];
	}

	public int getUltimatePort()
	{
		return ultimateSinglePlayerPorts[0];
	}

	public int getOmahaPort()
	{
		return omahaPorts[0];
	}

	/**
	 * Each is*Port check scans the whole list, so a port listed second or later still counts; with
	 * tournamentPorts {7001, 7002}, isTournamentPort(7002) is true although getTournamentPort()
	 * returns 7001.
	 */
	public boolean isTournamentPort(int port)
	{
		return containsPort(port, tournamentPorts);
	}

	public boolean isPlatinumPort(int port)
	{
		return containsPort(port, platinumPorts);
	}

	public boolean isFastTablesPort(int port)
	{
		return containsPort(port, fastTablesPorts);
	}

	public boolean isRushPort(int port)
	{
		return containsPort(port, rushPorts);
	}

	public boolean isUltimatePort(int port)
	{
		return containsPort(port, ultimateSinglePlayerPorts);
	}

	public boolean isOmahaPort(int port)
	{
		return containsPort(port, omahaPorts);
	}

	/**
	 * Linear scan returning true on the first match; a null or empty array yields false without
	 * looping, and duplicates make no difference. With ports {9000, 9001} and port 9001 the loop
	 * checks 9000, then matches 9001 and breaks.
	 */
	private boolean containsPort(int port, int[] ports)
	{
		boolean isPort = false;
		if (ports != null && ports.length > 0)
		{
			for (int currPort : ports)
			{
				if (currPort == port)
				{
					isPort = true;
					break;
				}
			}
		}
		return isPort;
	}
}
