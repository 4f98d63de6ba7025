// Stand-in for AdMob's interstitial (com.google.ads). A load is received at once; show() puts nothing
// on screen but uses up the loaded ad and counts it in shown.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad
{
	/** Interstitials shown, over all instances; a test may read or reset it. */
	public static int shown;

	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		ready = true;
		if (listener != null)
			listener.onReceiveAd(this);
	}

	public void show()
	{
		if (ready)
		{
			ready = false;
			shown++;
		}
	}
}
