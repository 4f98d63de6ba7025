package com.DortaVel.BlackJack;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

/**
 * This class implements the methods needed to show adMob
 * banners on Android.
 * 
 *
 */
public class AndroidAds implements AdsInterface {

	protected Handler handler;
	private AdView adView;
	private InterstitialAd interstitial;
	/**
	 * A show request made before the interstitial arrives is remembered in interstitialShowCalled
	 * and carried out in onReceiveAd.
	 */
	private boolean interstitialLoaded = false;
	private boolean interstitialShowCalled = false;

	private final int LOAD_ADS = 0;
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 2;
	private final int LOAD_INTERSTITIAL = 3;
	private final int SHOW_INTERSTITIAL = 4;

	/**
	 * Constructor class.
	 * 
	 * This method:
	 * 
	 * - Initialize the {@link Handler}, which takes care of showing
	 * messages between threads (namely, the main thread and UI thread).
	 * 
	 * - Initialize the banner ad and hide it at first.
	 * 
	 * - Initialize the listener for the interstitial.
	 * 
	 * @param activity The current activity.
	 */
	public AndroidAds(Activity activity) {
		// The no-argument Handler binds to the constructing thread's Looper, so this constructor
		// must run on the UI thread. Every ad and view call then happens there, whichever thread
		// calls the public methods.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case LOAD_ADS:
					adView.loadAd(new AdRequest());
					break;

				case SHOW_ADS:
					adView.setVisibility(View.VISIBLE);
					break;

				case HIDE_ADS:
					adView.setVisibility(View.GONE);
					break;

				case LOAD_INTERSTITIAL:
					Gdx.app.log("Main", "Dentro a LOAD_INTERSTITIAL");
					interstitial.loadAd(new AdRequest());
					break;

				case SHOW_INTERSTITIAL:
					// Remembered only when nothing is loaded yet; onReceiveAd then shows it.
					interstitialShowCalled = !interstitialLoaded;
					Gdx.app.log("Interstitial", "Chiamato SHOW_INTESTITIAL");
					if(interstitialLoaded){
						Gdx.app.log("Interstitial", "è loaded lo mostro");
						interstitial.show();
						// Cleared so that this path shows a loaded interstitial at most once.
						interstitialLoaded = false;
					}
					break;

				}
			}
		};

		adView = new AdView(activity, AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/0000000000");
		// Stays hidden until showAd(true); loading alone does not make it visible.
		adView.setVisibility(View.GONE);

		interstitial = new InterstitialAd(activity, "ca-app-pub-0000000000000000/1111111111");
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad arg0) {
				if (interstitial != null) {
					Gdx.app.log("Interstitial", "Ricevuto");
					// Not kept when the show below uses it up at once.
					interstitialLoaded = !interstitialShowCalled;
					// A show was requested before the ad arrived
					if (interstitialShowCalled) {
						interstitial.show();
						interstitialShowCalled = false;
					}
				}
			}

			@Override
			public void onPresentScreen(Ad arg0) {

			}

			@Override
			public void onLeaveApplication(Ad arg0) {

			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

			}

			@Override
			public void onDismissScreen(Ad arg0) {

			}
		});

	}

	/**
	 * Adds the ad to a layout specified as input parameters.
	 * 
	 * @param layout The {@link RelativeLayout} to add the ad to.
	 * 
	 */
	public void addToLayout(RelativeLayout layout) {
		// Anchored to the bottom centre at its natural size.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView, adParams);
	}

	@Override
	public void showAd(boolean isVisible) {
		handler.sendEmptyMessage(isVisible ? SHOW_ADS : HIDE_ADS);
	}

	@Override
	public void loadAd() {
		handler.sendEmptyMessage(LOAD_ADS);
	}

	@Override
	public void loadInterstitial() {
		Gdx.app.log("Main", "Load interstitial called");
		handler.sendEmptyMessage(LOAD_INTERSTITIAL);

	}

	@Override
	public void showInterstitial() {
		Gdx.app.log("Main", "Show interstitial called");
		handler.sendEmptyMessage(SHOW_INTERSTITIAL);

	}
	
	/**
	 * Destroys the ad view.
	 * 
	 */
	public void destroy() {
        if (adView != null) {
        	adView.removeAllViews();
            adView.destroy();
        }
    }

}
