package com.DortaVel.BlackJack;

/**
 * What the game asks of the phone: the coin store, the social pages, shares and notifications.
 */
public interface DeviceInterface {

	/**
	 * Told once a share has gone to every network asked for; numShared counts those it reached.
	 */
	public interface ShareListener {
		public void shareCompleted(int result, int numShared);
	}

	public void showBuyCoins();

	public void openFbPage();

	public void openTwPage();

	public void loginTwitter();

	public void openGplusPage();

	public void rateApp();

	public void checkLikes();

	public void checkPlus();

	public void checkTwitter();

	public void shareBlackJack(ShareListener sListener, int[] network);

	public void shareAllin(ShareListener sListener, int[] network);

	public void shareLevelUp(ShareListener sListener, int[] network);

	public void showPointsAdded(int amount, String text, int imageID, int ms);

	public void homeLoaded();
}
