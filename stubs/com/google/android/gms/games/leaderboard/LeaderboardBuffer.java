// Stand-in for Play Games' leaderboard buffer (com.google.android.gms.games.leaderboard): only its
// type is used, in OnLeaderboardScoresLoadedListener.
package com.google.android.gms.games.leaderboard;

public class LeaderboardBuffer
{
}
