package com.DortaVel.BlackJack;

/**
 * All methods are void, so callers get no feedback on whether an ad loaded or was shown.
 */
public interface AdsInterface {
	
	/**
	 * Shows or hides the banner ad.
	 * 
	 * @param isVisible
	 */
	public void showAd(boolean isVisible);
	
	/**
	 * Loads the banner.
	 * 
	 */
	public void loadAd();
	
	/**
	 * Loads the interstitial.
	 * 
	 */
	public void loadInterstitial();
	
	/**
	 * Shows the interstitial.
	 * 
	 */
	public void showInterstitial();

}
