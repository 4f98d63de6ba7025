// Stand-in for Play Games' buffer of leaderboard scores (com.google.android.gms.games.leaderboard).
package com.google.android.gms.games.leaderboard;

import java.util.List;

/**
 * Serves the count and the scores from a plain list passed to its constructor, where the Play
 * services buffer reads them from a data holder.
 */
public class LeaderboardScoreBuffer
{
	public interface Score
	{
		String getScoreHolderDisplayName();

		String getDisplayScore();
	}

	private final List<Score> scores;

	public LeaderboardScoreBuffer(List<Score> scores)
	{
		this.scores = scores;
	}

	public int getCount()
	{
		return scores.size();
	}

	public Score get(int i)
	{
		return scores.get(i);
	}
}
