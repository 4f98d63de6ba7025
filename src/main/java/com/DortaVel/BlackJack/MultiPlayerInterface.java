package com.DortaVel.BlackJack;

/**
 * The game's online services: sign-in, achievements, leaderboard and the cloud save.
 */
public interface MultiPlayerInterface {

	public void login();

	public void openAchievements();

	public void openLeaderboard();

	public void submitScore(long score);

	public void unlockAchievement(String id);

	public void saveToCloud(SaveGame sv);
}
