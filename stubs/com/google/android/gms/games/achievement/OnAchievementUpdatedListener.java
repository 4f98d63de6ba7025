// Stand-in for Play Games' achievement listener (com.google.android.gms.games.achievement).
package com.google.android.gms.games.achievement;

public interface OnAchievementUpdatedListener
{
	void onAchievementUpdated(int statusCode, String achievementId);
}
