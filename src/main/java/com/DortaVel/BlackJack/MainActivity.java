package com.DortaVel.BlackJack;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.twitter.Twitter;

/**
 * The start of the app: builds the Android side (ads, device, multiplayer, Facebook), the game, and the
 * layout that holds the game's view under the alert bar, the points notification and the ad banner.
 * 
 *
 */
public class MainActivity extends AndroidApplication
{
	/**
	 * Request code of the coin store, as AndroidDevice.showBuyCoins starts it.
	 */
	private static final int BUY_COINS_REQUEST = 4356;
	private static final String TWITTER_ACCOUNT = "ExampleStudio";

	private AndroidAds ads;
	private AndroidDevice device;
	private AndroidMultiplayer multiplayer;
	private FacebookConnector facebook;
	private BlackJack game;
	/** The Twitter session; null until the player signs in. */
	private Twitter twitter;

	private RelativeLayout layout;
	private ImageView waitImage;
	private TextView alertBar;
	private View notification;

	/** Checks to run once when the player comes back to the app (onResume). */
	private boolean toCheckLikes, toCheckPlus, toCheckTwitter, toCheckRateUs;

	private final Runnable hideNotification = new Runnable()
	{
		@Override
		public void run()
		{
			notification.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// AndroidAds binds its Handler to this (the UI) thread.
		ads = new AndroidAds(this);
		device = new AndroidDevice(this);
		multiplayer = new AndroidMultiplayer(this);
		game = new BlackJack(ads, device, multiplayer);
		multiplayer.setBlackJack(game);
		facebook = new FacebookConnector(this, game);

		// Layout main holds the overlays; the game's view goes under them and the loading image
		// just above it, until the home screen is up.
		layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.main, null);
		RelativeLayout.LayoutParams fill = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(initializeForView(game), 0, fill);
		waitImage = new ImageView(this);
		waitImage.setImageResource(R.drawable.wait);
		waitImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		layout.addView(waitImage, 1, new RelativeLayout.LayoutParams(fill));
		ads.addToLayout(layout);
		alertBar = layout.findViewById(R.id.alert_bar);
		notification = layout.findViewById(R.id.notification);
		setContentView(layout);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		multiplayer.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (toCheckLikes)
		{
			toCheckLikes = false;
			getLikes(false);
		}
		if (toCheckPlus)
		{
			toCheckPlus = false;
			getPlusPage(false);
		}
		if (toCheckTwitter)
		{
			toCheckTwitter = false;
			checkTwitterFollower(false);
		}
		if (toCheckRateUs)
		{
			toCheckRateUs = false;
			game.getSaveGame().setRate_value(true);
			multiplayer.unlockAchievement(Achievements.RATE_US);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		multiplayer.onStop();
	}

	@Override
	protected void onDestroy()
	{
		ads.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		multiplayer.onActivityResult(requestCode, resultCode, data);
		facebook.onActivityResult(requestCode, resultCode, data);

		if (requestCode == BUY_COINS_REQUEST && resultCode == RESULT_OK && data != null)
		{
			final long coins = data.getLongExtra(CustomActivity.COINS, 0);
			// Credited on the game's thread, after create() has loaded the save.
			postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					game.getSaveGame().setMoney_value(game.getSaveGame().getMoney_value() + coins);
					game.saveLocal();
				}
			});
		}
	}

	/**
	 * The home screen is up: the loading image goes.
	 */
	public void homeLoaded()
	{
		layout.removeView(waitImage);
	}

	public AndroidDevice getDevice()
	{
		return device;
	}

	public AndroidMultiplayer getMultiplayer()
	{
		return multiplayer;
	}

	public void showAlertBar(final int stringId)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				alertBar.setText(stringId);
				alertBar.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideAlertBar()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				alertBar.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows the notification for ms milliseconds: the image, the text and, when above 0, the amount.
	 */
	public void showPointsAdded(final int amount, final String text, final int imageId, final int ms)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				((ImageView) layout.findViewById(R.id.left)).setImageResource(imageId);
				((TextView) layout.findViewById(R.id.title)).setText(text);
				TextView description = layout.findViewById(R.id.description);
				description.setText(amount + "$");
				description.setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
				notification.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideNotification);
				handler.postDelayed(hideNotification, ms);
			}
		});
	}

	/**
	 * Asks whether to sign in with Google+: yes stores it through the editor and signs in.
	 */
	public void showGooglePlusPopup(final SharedPreferences.Editor editor)
	{
		new AlertDialog.Builder(this)
				.setTitle(R.string.googlePlusTitle)
				.setMessage(R.string.googlePlusDesc)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						editor.putBoolean("googleplus", true);
						editor.commit();
						multiplayer.doLogin();
					}
				})
				.setNegativeButton(R.string.later, null)
				.show();
	}

	public void setToCheckLikes(boolean toCheck)
	{
		toCheckLikes = toCheck;
	}

	public void setToCheckPlus(boolean toCheck)
	{
		toCheckPlus = toCheck;
	}

	public void setToCheckRateUs(boolean toCheck)
	{
		toCheckRateUs = toCheck;
	}

	public void getLikes(boolean toProceed)
	{
		facebook.getLikes(toProceed);
	}

	public void getPlusPage(boolean toProceed)
	{
		multiplayer.checkPlusPage(toProceed);
	}

	public void shareFacebookMessage(String message, String link, String imageLink, DeviceInterface.ShareListener listener)
	{
		facebook.shareMessage(message, link, imageLink, listener);
	}

	public void shareGooglePlusMessage(final String message, final String link, final String imageLink,
			final DeviceInterface.ShareListener listener)
	{
		// The share starts an activity and may show a toast: both belong on the UI thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				multiplayer.shareMessage(message, link, imageLink, listener);
			}
		});
	}

	/**
	 * Signs the player in to Twitter, once; the session is kept.
	 */
	public void loginTwitter()
	{
		if (twitter == null)
			twitter = Twitter.signIn();
	}

	/**
	 * Posts the text and the link (signing in first when needed); the listener gets 0 on success,
	 * -1 on failure.
	 */
	public void shareTwitterMessage(final String message, final String link, String imageLink,
			final DeviceInterface.ShareListener listener)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				loginTwitter();
				listener.shareCompleted(twitter.post(message + " " + link) ? 0 : -1, -1);
			}
		});
	}

	/**
	 * As getLikes and checkPlusPage do for their networks: a follower gets the social achievement
	 * (or, when the save already has it, the notification saying so); otherwise, with toProceed,
	 * the Twitter page opens and the check runs again on return.
	 */
	public void checkTwitterFollower(final boolean toProceed)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				loginTwitter();
				if (twitter.follows(TWITTER_ACCOUNT))
				{
					if (game.getSaveGame().isSocial_value())
					{
						device.showPointsAdded(-1, "ACHIEVEMENT UNLOCKED\nYou have unlocked the Social Achievement", 1, 1200);
					}
					else
					{
						game.getSaveGame().setSocial_value(true);
						multiplayer.unlockAchievement(Achievements.SOCIAL);
					}
				}
				else if (toProceed)
				{
					toCheckTwitter = true;
					device.openTwPage();
					Toast.makeText(MainActivity.this, "Follow us and come back to the game", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(MainActivity.this, "It seems you don't follow us yet", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
