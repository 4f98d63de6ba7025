// Stand-in for AdMob's banner view (com.google.ads). No ad network is asked: a loaded ad is a plain
// grey strip of the banner's size inside this view.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad
{
	private final AdSize size;
	private boolean destroyed;

	public AdView(Activity activity, AdSize size, String adUnitId)
	{
		super(activity);
		this.size = size;
	}

	public void loadAd(AdRequest request)
	{
		if (destroyed)
			return;
		removeAllViews();
		View ad = new View(getContext());
		ad.setBackgroundColor(Color.DKGRAY);
		float dp = getResources().getDisplayMetrics().density;
		addView(ad, new LayoutParams(size.width < 0 ? LayoutParams.MATCH_PARENT : (int) (size.width * dp), (int) (size.height * dp)));
	}

	public void destroy()
	{
		destroyed = true;
		removeAllViews();
	}
}
