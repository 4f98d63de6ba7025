/*
 * Carries out the game's platform requests on Android by building intents or calling into
 * MainActivity. Social pages first try an app-specific URI and fall back to the web address when
 * no app handles it. The three share methods send one message to each selected network and merge
 * the separate results into a single callback on the caller's listener, using the counter field
 * shared with their inner listeners. Checks, rating and the home notice are passed on to the
 * activity.
 */
package com.DortaVel.BlackJack;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;

/**
 * This class implements all the methods to
 * handle Android-specific functions within the game.
 * 
 *
 */
public class AndroidDevice implements DeviceInterface {
	
	/**
	 * Request code used when opening the Facebook
	 * page for a result.
	 * 
	 */
	public static final int LIKE_FACEBOOK_REQUEST = 9134;
	/**
	 * Every intent is started through this activity, and all share, check and notification work is
	 * passed on to it.
	 */
	private MainActivity activity;

	/**
	 * Constructor class.
	 * 
	 * @param activity The activity of the app.
	 */
	public AndroidDevice(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void showBuyCoins() {
		
		Intent i = new Intent(activity, CustomActivity.class);
		// Request code for the buy coins screen
		activity.startActivityForResult(i, 4356);
		
	}
	
	@Override
	public void openFbPage() {
		try {
			
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
			activity.startActivity(i);
			
		} catch (Exception e) {
			try {
			
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio"));
				activity.startActivity(i);
			
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}			
	}
	
	/**
	 * Opens the FB page, waiting for a result
	 * from the started activity.
	 * 
	 */
	public void openFbPageWithResult() {
		try {
			
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
			activity.startActivityForResult(i, LIKE_FACEBOOK_REQUEST);
			
		} catch (Exception e) {
			
				// This fallback has no catch of its own, so a failure here is thrown to the
				// caller.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleStudio"));
				activity.startActivityForResult(i, LIKE_FACEBOOK_REQUEST);
			
		
		}		
	}

	@Override
	public void openTwPage() {
		try {
			
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleStudio"));
			activity.startActivity(i);
			
		} catch (Exception e) {
			
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleStudio"));
			activity.startActivity(i);
			
		}			
	}
	
	
	@Override
	public void loginTwitter() {
		activity.loginTwitter();		
	}

	@Override
	public void openGplusPage() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Naming the class explicitly targets one app; if it is not installed the launch
			// throws and the web address below is tried, then a toast is shown if both fail.
			intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
			intent.putExtra("customAppUri", "000000000000000000000");
			activity.startActivity(intent);
		} catch (Exception e) {
			try {
				activity.startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/000000000000000000000/posts")));
			} catch (Exception e2) {
				Toast.makeText(activity, "Error opening Google+", Toast.LENGTH_SHORT).show();
			}
		}	
	}

	@Override
	public void rateApp() {

		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=com.DortaVel.BlackJack")));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id=com.DortaVel.BlackJack")));
		}
		
		// Set whichever address opened, so the activity can check the rating later.
		activity.setToCheckRateUs(true);
		
	}
	
	@Override
	public void checkLikes(){
		activity.getLikes(true);
	}
	
	@Override
	public void checkPlus(){
		activity.getPlusPage(true);
	}
	
	@Override
	public void checkTwitter(){
		activity.checkTwitterFollower(true);
	}

	/**
	 * Number of shares started by the latest share call. It is one field for all three share
	 * methods and is read by their inner listeners when they decide whether every reply has
	 * arrived.
	 */
	int counter = 0;

	@Override
	public void shareBlackJack(final ShareListener sListener, int[] network) {

		String content = "Think you know BlackJack? Prove it, cause I've just beaten the dealer with a #BlackJack!";
		String link = "http://link.example/blackjack";
		String imageURL = "http://api.studio.example/bj_icon.png";
		

		// Counts every reply and reports to sListener once, when the replies equal counter: code 0
		// if any network succeeded, otherwise -1. Example: network {0,1}; Facebook replies -1 and
		// Twitter 0, so the second reply sends shareCompleted(0, 1).
		ShareListener innerListener = new ShareListener() {

			private int successCounter = 0;
			private int innerCounter = 0;

			@Override
			public void shareCompleted(int result, int numShared) {
				innerCounter++;

				 if (result == 0)
					 successCounter++;

				 Gdx.app.log("AndroidDevice",
				 "ShareCompleted di innercounter "+innerCounter+" success " + successCounter +" su "+counter);

				if (innerCounter == counter){
					if(successCounter>0)
						sListener.shareCompleted(0, successCounter);
					else
						sListener.shareCompleted(-1, successCounter);
				}
			}

		};
		// Reset before the loop so the total covers only the shares started by this call.
		counter = 0;
		// A 0 starts a Facebook share and a 1 starts a Twitter share. Repeated entries start
		// repeated shares, and each one adds to counter. If nothing is started, counter stays 0
		// and sListener is never called.
		for(int i=0; i< network.length; i++){
			if(network[i] == 0){
				counter++;
				activity.shareFacebookMessage(content, link, imageURL, innerListener);
			}else if(network[i] == 1){
				counter++;
				// Only the Twitter text has the handle added after the link.
				activity.shareTwitterMessage(content, link+" @ExampleStudio", imageURL, innerListener);
			}else if(network[i] == 2 && (network[0] == -1) && (network[2] == -1)){
				counter++;
				activity.shareGooglePlusMessage(content, link, imageURL, innerListener);
			}
		}
		
		
	}
	
	/**
	 * Works the same way as shareBlackJack, with the all-in message.
	 */
	@Override
	public void shareAllin(final ShareListener sListener, int[] network) {

		String content = "I've just bet all my money on the #BlackJack #game by ExampleStudio! Wish me luck";
		String link = "http://link.example/blackjack";
		String imageURL = "http://api.studio.example/bj_icon.png";
		

		ShareListener innerListener = new ShareListener() {

			private int successCounter = 0;
			private int innerCounter = 0;

			@Override
			public void shareCompleted(int result, int numShared) {
				innerCounter++;

				 if (result == 0)
					 successCounter++;

				 Gdx.app.log("AndroidDevice",
				 "ShareCompleted di innercounter "+innerCounter+" success " + successCounter +" su "+counter);

				if (innerCounter == counter){
					if(successCounter>0)
						sListener.shareCompleted(0, successCounter);
					else
						sListener.shareCompleted(-1, successCounter);
				}
			}

		};
		counter = 0;
		for(int i=0; i< network.length; i++){
			if(network[i] == 0){
				counter++;
				activity.shareFacebookMessage(content, link, imageURL, innerListener);
			}else if(network[i] == 1){
				counter++;
				activity.shareTwitterMessage(content, link+" @ExampleStudio", imageURL, innerListener);
			}else if(network[i] == 2 && (network[0] == -1) && (network[2] == -1)){
				counter++;
				activity.shareGooglePlusMessage(content, link, imageURL, innerListener);
			}
		}
		
	}
	
	/**
	 * Works the same way as shareBlackJack, with the level-up message.
	 */
	@Override
	public void shareLevelUp(final ShareListener sListener, int[] network) {

		String content = "Nobody can stop me! Straight to the highest level on #BlackJack. Don't even try to beat me";
		String link = "http://link.example/blackjack";
		String imageURL = "http://api.studio.example/bj_icon.png";
		

		ShareListener innerListener = new ShareListener() {

			private int successCounter = 0;
			private int innerCounter = 0;

			@Override
			public void shareCompleted(int result, int numShared) {
				innerCounter++;

				 if (result == 0)
					 successCounter++;

				 Gdx.app.log("AndroidDevice",
				 "ShareCompleted di innercounter "+innerCounter+" success " + successCounter +" su "+counter);

				if (innerCounter == counter){
					if(successCounter>0)
						sListener.shareCompleted(0, successCounter);
					else
						sListener.shareCompleted(-1, successCounter);
				}
			}

		};
		counter = 0;
		for(int i=0; i< network.length; i++){
			if(network[i] == 0){
				counter++;
				activity.shareFacebookMessage(content, link, imageURL, innerListener);
			}else if(network[i] == 1){
				counter++;
			activity.shareTwitterMessage(content, link+" @ExampleStudio", imageURL, innerListener);
			}else if(network[i] == 2 && (network[0] == -1) && (network[2] == -1)){
				counter++;
				activity.shareGooglePlusMessage(content, link, imageURL, innerListener);
			}
		}
		
	}
	
	@Override
	public void showPointsAdded(int amount, String text, int imageID, int ms){
		// The game's image number is mapped to a drawable resource before it reaches the activity.
		activity.showPointsAdded(amount, text, convertImageID(imageID), ms);
	}
	
	/**
	 * Converts an image id from the core game
	 * to one of the project.
	 * 
	 * @param id The ID of the image from the core game.
	 * 
	 * @return The ID of the image on the project.
	 */
	public int convertImageID(int id){
		
		// Coins is the default, so every id except 1 shows the coins image.
		int imageID = R.drawable.coins;
		
		switch(id){
		
		case 1:
			imageID = R.drawable.social;
			break;
			
		}
			
		return imageID;
	}
	
	
	@Override
	public void homeLoaded() {
		// Posted to the UI thread so activity.homeLoaded runs there, whichever thread calls this
		// method.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.homeLoaded();
			}
		});
		
	}
	

}
