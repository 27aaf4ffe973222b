// Stand-in for Google Play services' Games: achievements and leaderboard scores are kept per account by the stand-in GoogleApiClient; the show intents carry them.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.Map;

public final class Games {
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	public static final class AchievementsApi {
		public void unlock(GoogleApiClient client, String id) {
			client.getAchievements().add(id);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
					.putStringArrayListExtra("unlocked", new ArrayList<String>(client.getAchievements()));
		}
	}

	public static final class LeaderboardsApi {
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Map<String, Long> scores = client.getScores();
			Long best = scores.get(leaderboardId);
			// Only a higher score replaces the stored best, so a lower-is-better leaderboard keeps
			// its first score.
			if (best == null || score > best)
				scores.put(leaderboardId, score);
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
			for (Map.Entry<String, Long> e : client.getScores().entrySet())
				intent.putExtra(e.getKey(), e.getValue().longValue());
			return intent;
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Long best = client.getScores().get(leaderboardId);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra("leaderboardId", leaderboardId).putExtra("score", best);
		}
	}
}
