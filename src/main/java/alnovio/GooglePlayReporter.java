/*
 * Singleton that reports the player's leaderboard rank and unlocked achievements through the
 * Google Play games client obtained from ThirdPartyController. Each report method first checks its
 * flag in the game settings, then LoginManager.isMethodEnabled and the client's connection. Only
 * after that does it consult CacheManager to skip values already sent. A value is written to the
 * cache right after it is submitted, and each method returns true only when it actually submitted
 * something.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public enum GooglePlayReporter
{
	INSTANCE;
	
	private final String reporterTag = "GP_REPORTER";
	
	/**
	 * Value passed to LoginManager.isMethodEnabled. Both report methods send and cache nothing
	 * unless that check passes and the games client is connected.
	 */
	public final int requiredConnectionState = 3;
	public final int connectedState = 1;
	
	public final long over10MillionWinThreshold = 10000000;

	// data Cache Keys
	private final String leaderboardRankKey = "GP_Leaderboard_Rank";
	
	/**
	 * The full key is this prefix plus the constant's name; for example, winner_sitNgo gives
	 * "GP_Achievement_winner_sitNgo".
	 */
	private final String achievementKeyPrefix = "GP_Achievement_";
	
	/**
	 * Returns false when reporting is disabled in settings, when the check or connection fails, or
	 * when the rank is not higher than the cached one.
	 */
	public boolean reportLeaderboardRank(ActivityHost host, int accountRank)
	{
		boolean bLeagueRankReported = false;
		
		if (!TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().gpLeaderboardReportActive)
		{
			Logger.log(reporterTag, 
					"Client's Leaderboard reportintg DISABLED by GameSettings");
			return bLeagueRankReported;
		}
		
		Logger.log(reporterTag, 
				"TRY reportLeaderboardOnRankUpdate - accountRank=" + accountRank);
		
		if (LoginManager.isMethodEnabled(requiredConnectionState) && ThirdPartyController.getGooglePlusManager(host).isConnected())
		{	
			// With a cached rank of 5, a call with 5 is skipped and a call with 6 is submitted.
			if (!canReportLeaderboardRank(accountRank))
			{
				Logger.log(reporterTag, 
						"Leaderboard Rank Already reported - accountRank=" + accountRank);
			}
			else
			{
				String lbBoard = BaseApplication.getInstance().getResources().getString(R.string.leaderboard_best_rank);
				ThirdPartyController.getGooglePlusManager(host).submitScore(	lbBoard, 
													accountRank);
				// The result of submitScore is not checked. The rank is cached as soon as the call
				// returns, so later calls with the same or a lower rank are skipped.
				saveLeaderboardRank(accountRank);
				
				bLeagueRankReported = true;
				Logger.log(reporterTag, 
						"Leaderboard Rank Reported Succssfully - accountRank=" + accountRank);
			}
		}
		else
		{
			Logger.log(reporterTag, 
					" ERROR reportLeaderboardOnRankUpdate - NOT Google Play Connected");
		}
		
		return bLeagueRankReported;
	}
	
	/**
	 * Same gating as reportLeaderboardRank, but the dedupe is per achievement: once an
	 * achievement's key is cached, it is never sent again.
	 */
	public boolean reportAchievement(ActivityHost host, GameAchievement earnedAchievement)
	{
		boolean bAchievementReported = false;
		
		if (!TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().gpAchievementsReportActive)
		{
			Logger.log(reporterTag, 
					"Client's Achievements reportintg DISABLED by GameSettings");
			return bAchievementReported;
		}
		
		Logger.log(reporterTag, 
				"TRY reportAchievementEarned - " + earnedAchievement);
		
		if (LoginManager.isMethodEnabled(requiredConnectionState) && ThirdPartyController.getGooglePlusManager(host).isConnected())
		{
			if (isAchievementEarned(earnedAchievement))
			{
				Logger.log(reporterTag, 
						"Achievement already earned - " + earnedAchievement);
			}
			else
			{
				String achievementName;
				
				// Maps each achievement to its string resource. The default case returns false
				// without caching, so a constant with no case here is never reported.
				switch (earnedAchievement)
				{
				case first_hand_fast_fold:
					achievementName = BaseApplication.getInstance().getResources().getString(R.string.achievement_1st_hand_fast_fold);
					break;
				case first_hand_texas_holdem:
					achievementName = BaseApplication.getInstance().getResources().getString(R.string.achievement_1st_hand_texas_holdem);
					break;
				case over_10_million_win:
					achievementName = BaseApplication.getInstance().getResources().getString(R.string.achievement_10_million_win);
					break;
				case played_shootout:
					achievementName = BaseApplication.getInstance().getResources().getString(R.string.achievement_played_shootout);
					break;
				case played_sitNgo:
					achievementName = BaseApplication.getInstance().getResources().getString(R.string.achievement_played_sitgo);
					break;
				case winner_shootout_tourney:
					achievementName = BaseApplication.getInstance().getResources().getString(R.string.achievement_winner_shootout_tourney);
					break;
				case winner_sitNgo:
					achievementName = BaseApplication.getInstance().getResources().getString(R.string.achievement_winner_sitgo);
					break;
				default:
					return bAchievementReported;
				}
				
				ThirdPartyController.getGooglePlusManager(host).unlockAchievement(achievementName);
				// Marked only after unlockAchievement has been called, so a constant that reached
				// the default case stays unmarked.
				markAchievementEarned(earnedAchievement);
				
				bAchievementReported = true;
				Logger.log(reporterTag, 
						"Earned-Achievement Reported Succssfully - " + earnedAchievement);
			}
		}
		else
		{
			Logger.log(reporterTag, 
					" ERROR reportAchievementEarned - NOT Google Play Connected");
		}
		
		return bAchievementReported;
	}
	
	private boolean isAchievementEarned(GameAchievement gameAchievement)
	{
		CacheManager clientCache = CacheManager.INSTANCE;
		return clientCache.contains(achievementKeyPrefix + gameAchievement);
	}
	
	/**
	 * The stored value is the constant's name, but isAchievementEarned checks only that the key is
	 * present.
	 */
	private boolean markAchievementEarned(GameAchievement gameAchievement)
	{
		CacheManager clientCache = CacheManager.INSTANCE;
		return clientCache.putString(achievementKeyPrefix + gameAchievement, gameAchievement.toString());
	}
	
	private boolean saveLeaderboardRank(int accountLeagueRank)
	{
		CacheManager clientCache = CacheManager.INSTANCE;
		
		return clientCache.putString(leaderboardRankKey, String.valueOf(accountLeagueRank));
	}
	
	/**
	 * Returns true when nothing is cached yet. Within this file the key is written only by
	 * saveLeaderboardRank through String.valueOf, so parseInt gets a number from that path.
	 */
	private boolean canReportLeaderboardRank(int accountLeagueRank)
	{
		CacheManager clientCache = CacheManager.INSTANCE;
		String lastUserLeagueRank = clientCache.getString(leaderboardRankKey);
		return (lastUserLeagueRank == null || 
				accountLeagueRank > Integer.parseInt(lastUserLeagueRank));
	}

}
