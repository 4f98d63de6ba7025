// Stand-in for Play Games' client (com.google.android.gms.games). The player's achievements and best
// scores are kept in the static collections unlocked and scores for the whole process; a test may read
// or clear them. Connected while GameHelper is signed in; calls made while not connected throw.
package com.google.android.gms.games;

import com.google.android.gms.common.Client;
import android.content.Intent;

import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GamesClient extends Client
{
	private static final int STATUS_OK = 0;

	/** Ids of the achievements unlocked. */
	public static final Set<String> unlocked = ConcurrentHashMap.newKeySet();
	/** Best score submitted, per leaderboard id. */
	public static final Map<String, Long> scores = new ConcurrentHashMap<String, Long>();

	/** The account the player signs in with. */
	private static final String ACCOUNT_NAME = "player@example.com";

	/** Connecting ends at once, so it is never in progress. */
	public boolean isConnecting()
	{
		return false;
	}

	public String getCurrentAccountName()
	{
		check();
		return ACCOUNT_NAME;
	}

	public Intent getAchievementsIntent()
	{
		check();
		return new Intent(GamesClient.class.getName() + ".ACHIEVEMENTS");
	}

	public Intent getLeaderboardIntent(String leaderboardId)
	{
		check();
		return new Intent(GamesClient.class.getName() + ".LEADERBOARD").putExtra("leaderboardId", leaderboardId);
	}

	public void submitScore(String leaderboardId, long score)
	{
		check();
		scores.merge(leaderboardId, score, Math::max);
	}

	public void unlockAchievement(String achievementId)
	{
		check();
		unlocked.add(achievementId);
	}

	public void unlockAchievementImmediate(OnAchievementUpdatedListener listener, String achievementId)
	{
		unlockAchievement(achievementId);
		listener.onAchievementUpdated(STATUS_OK, achievementId);
	}

}
