/*
 * Connects the game to Google Play games services, app-state cloud saves and Google+ through one
 * GameHelper. A request made while signed out (open achievements or leaderboard, submit a score,
 * unlock an achievement, check the Plus page) is kept in a pending field and starts Login().
 * onSignInSucceeded then replays each pending request. Flags in the "prefs" SharedPreferences
 * (googleplus, never_sign_in, firstTime, counter) decide whether score, achievement and cloud
 * calls run at all, and when the sign-in popup appears. Cloud data lives under one state key, and
 * conflicts are merged with SaveGame.unionWith. The activity must forward onStart, onStop and
 * onActivityResult here.
 */
package com.DortaVel.BlackJack;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.example.games.basegameutils.GameHelper;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements the helper, app-state and people-loading listener interfaces, so sign-in results,
 * state loads and conflicts, and Plus people pages all arrive as callbacks on this object.
 */
public class AndroidMultiplayer implements MultiPlayerInterface,
GameHelper.GameHelperListener, OnStateLoadedListener, PlusClient.OnPeopleLoadedListener
{
	private MainActivity mActivity;

	/**
	 * Owns the games, app-state and Plus clients. Every games, cloud and share call below goes
	 * through it.
	 */
	private GameHelper aHelper;
	/**
	 * Achievement id waiting for sign-in. The empty string means none is pending, and only one is
	 * kept, so a later request overwrites an earlier one.
	 */
	private String doAchievement = "";
	/**
	 * Set when a screen was requested while signed out, and cleared once that screen actually
	 * opens.
	 */
	private boolean toOpenAchievement = false, toOpenLeaderboard = false;
	/**
	 * Score waiting for sign-in, with -1 meaning none. The replay in onSignInSucceeded requires a
	 * value above zero, so a pending score of 0 is not resubmitted.
	 */
	private long scoreToSubmit = -1;
	private OnLeaderboardScoresLoadedListener theLeaderboardListener;
	/**
	 * Set when checkPlusPage had to sign in first. onSignInSucceeded then reruns the check with
	 * toProceed true.
	 */
	private boolean toCheckPage = false;

	private BlackJack blackJack;

	/**
	 * Every cloud load, save and conflict resolution uses this single key.
	 */
	private static final int STATE_KEY = 0;
	/**
	 * Becomes true only when a load returns OK or key-not-found, so later sign-ins skip reloading
	 * the cloud state.
	 */
	boolean mAlreadyLoadedState = false;
	SaveGame saveGame;
	SharedPreferences spref;
	/**
	 * Counts failed sign-ins for this instance only. It is not stored in preferences, so it
	 * restarts at 0 with each new object.
	 */
	int counterFailed = 0;
	
	/**
	 * Request code for the share dialog, matched in onActivityResult.
	 */
	public static final int SHARE_GOOGLE_PLUS = 293888;

	private String TAG = "AndroidMultiplayer";

	/** Whether the user already follows the game's Google+ page. */
	boolean found = false;
	
	/**
	 * Whether a not-yet-followed Plus page should be opened for the user, rather than only showing
	 * a toast.
	 */
	private boolean toProceed = false;
	
	/**
	 * Receives the share result. It is held until a SHARE_GOOGLE_PLUS result arrives and is then
	 * cleared.
	 */
	private DeviceInterface.ShareListener sListener = null;

	/**
	 * Resets the sign-in flags on a device that has never completed sign-in, then sets up the
	 * helper. setup must run before the onStart forwarded from the activity.
	 */
	public AndroidMultiplayer(final MainActivity pActivity)
	{
		mActivity = pActivity;
		spref = this.mActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE);

		// The default of true means a fresh install counts as never signed in. A stored
		// googleplus=true is then cleared along with the counter, so the gated calls stay off
		// until a real sign-in.
		if (spref.getBoolean("never_sign_in",true))
		{
			if (spref.getBoolean("googleplus",false) == true)
			{
				SharedPreferences.Editor editor = spref.edit();
				editor.putBoolean("googleplus", false); // value to store
				editor.putInt("counter", 0);
				editor.commit();
			}
		}

		// Create the helper
		aHelper = new GameHelper(mActivity);
		aHelper.enableDebugLog(true, "BlackJack");
		// Prints each score holder's display name and score from the loaded buffer.
		theLeaderboardListener = new OnLeaderboardScoresLoadedListener() {
			@Override
			public void onLeaderboardScoresLoaded(int arg0,
					LeaderboardBuffer arg1, LeaderboardScoreBuffer arg2) {
				System.out.println("In call back");
				for (int i = 0; i < arg2.getCount(); i++) {
					System.out.println(arg2.get(i).getScoreHolderDisplayName()
							+ " : " + arg2.get(i).getDisplayScore());
				}
			}
		};

		// The OR-ed flags ask the helper to manage all three clients.
		aHelper.setup(this, GameHelper.CLIENT_GAMES | GameHelper.CLIENT_APPSTATE | GameHelper.CLIENT_PLUS);
	}

	/**
	 * Opens the achievements screen with request code 106 when connected. Otherwise it marks the
	 * request pending and starts sign-in, unless a connection is already in progress, whose
	 * success will replay the request.
	 */
	@Override
	public void openAchievements()
	{
		if (getSignedIn() && aHelper.getGamesClient().isConnected())
		{
			toOpenAchievement = false;
			mActivity.startActivityForResult(aHelper.getGamesClient()
					.getAchievementsIntent(), 106);
		} else
		{
			toOpenAchievement = true;
			if (aHelper.getGamesClient().isConnecting() == false)
				Login();
		}
	}

	/**
	 * Same pattern as openAchievements, for the leaderboard named by R.string.leaderBoardID with
	 * request code 105.
	 */
	@Override
	public void openLeaderboard()
	{
		if (getSignedIn() && aHelper.getGamesClient().isConnected())
		{
			toOpenLeaderboard = false;
			mActivity.startActivityForResult(aHelper.getGamesClient()
					.getLeaderboardIntent(
							mActivity.getString(R.string.leaderBoardID)), 105);
		} else
		{
			toOpenLeaderboard = true;
			if (aHelper.getGamesClient().isConnecting() == false)
				Login();
		}
	}

	/**
	 * Does nothing unless googleplus is true. Otherwise it submits the score now, or keeps it for
	 * replay after sign-in.
	 */
	@Override
	public void submitScore(long score)
	{
		if(spref.getBoolean("googleplus",false) == true){
			if (getSignedIn() && isOnline()
					&& aHelper.getGamesClient().isConnected())
			{
				scoreToSubmit = -1;
				aHelper.getGamesClient()
						.submitScore(
								mActivity.getString(R.string.leaderBoardID),
								score);
			} else
			{
				scoreToSubmit = score;
				if (aHelper.getGamesClient().isConnecting() == false)
					Login();
			}}
	}

	/**
	 * Unlocks the achievement immediately when connected. On the update callback it passes the id
	 * to blackJack, so setBlackJack must have been called first. When not connected, the id is
	 * kept for replay after sign-in.
	 */
	@Override
	public void unlockAchievement(String id)
	{
		if(spref.getBoolean("googleplus",false) == true){
			if (getSignedIn() && isOnline()
					&& aHelper.getGamesClient().isConnected())
			{
				aHelper.getGamesClient().unlockAchievementImmediate(
						new OnAchievementUpdatedListener() {
							@Override
							public void onAchievementUpdated(int arg0, String arg1) {
								blackJack.achievementUnlocked(id);
							}
						}, id);
				// Clearing the pending id stops onSignInSucceeded from unlocking it a second time.
				doAchievement = "";
			} else
			{
				doAchievement = id;
				if (aHelper.getGamesClient().isConnecting() == false)
					Login();
			}}
	}
	
	/**
	 * Runs on the UI thread because it shows the alert bar. When connected, it loads visible
	 * people from the first page (null token), with the results going to onPeopleLoaded.
	 */
	public void checkPlusPage(boolean pIsToProceed)
	{
		toProceed = pIsToProceed;
		mActivity.runOnUiThread(
				new Runnable()
					{
						@Override
						public void run()
						{
							mActivity.showAlertBar(R.string.checking);
							if (getSignedIn() && isOnline()
									&& aHelper.getPlusClient().isConnected())
							{
								toCheckPage = false;
								aHelper.getPlusClient().loadVisiblePeople(AndroidMultiplayer.this, 0, null);
							} else
							{
								toCheckPage = true;
								Login();
							}
						}
					});
	}


	/**
	 * Turns googleplus off only after at least three failures on a device that has never signed
	 * in. For example, the third failure makes counterFailed 3 and stores false.
	 */
	@Override
	public void onSignInFailed() 
	{
		Log.d("G+","sign in failed");
		counterFailed++;
		if(counterFailed >= 3 && spref.getBoolean("never_sign_in",true))
		{
			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("googleplus", false); // value to store
			editor.commit();
		}
	}

	@Override
	public void onSignInSucceeded() 
	{
		// googleplus must be stored before the pending actions run, because submitScore,
		// unlockAchievement and loadFromCloud do nothing unless it is true.
		SharedPreferences.Editor editor = spref.edit();
		editor.putBoolean("googleplus", true); // value to store
		editor.putBoolean("never_sign_in", false);
		editor.commit();
		Log.d("G+","sign in succeeded");
		if (doAchievement.equals("") == false) {
			unlockAchievement(doAchievement);
		}
		if (toOpenAchievement) {
			openAchievements();
		}
		if (toOpenLeaderboard) {
			openLeaderboard();
		}
		// Checks above zero because -1 marks "no pending score".
		if(scoreToSubmit > 0) {
			submitScore(scoreToSubmit);
		}
		// Only the first successful load is needed. Later sign-ins skip it once
		// mAlreadyLoadedState is true.
		if(mAlreadyLoadedState == false)
			loadFromCloud();

		if(toCheckPage)
			checkPlusPage(true);
	}

	/**
	 * Posts to the UI thread. Sign-in begins only on FROYO or later, with Play services available
	 * and a network up. Otherwise a toast says which of the two is missing.
	 */
	private void Login() 
	{
		Log.d("G+","Chiamo Login");
		try {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					{
						if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity) == ConnectionResult.SUCCESS && isOnline())
						{
							Log.d("GooglePlayerInterface", "Ho google play services");
							aHelper.beginUserInitiatedSignIn();
						}
						else if (!isOnline())
							Toast.makeText(mActivity, "No network", Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(mActivity, "Google Play Services not available", Toast.LENGTH_SHORT).show();

					}
				}
			});
		} 
		catch (Exception e) { 
			// Only failures from posting the runnable are caught here. Exceptions inside run()
			// happen later on the UI thread.
			Log.d("G+","Login ex " + e.getMessage());
		}
	}

	/**
	 * Signs out on the UI thread. Any exception from posting is ignored.
	 */
	private void LogOut() {
		try {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					aHelper.signOut();
				}
			});
		} catch (Exception e) {
		}
	}

	public boolean getSignedIn()
	{
		return aHelper.isSignedIn();
	}

	public boolean isOnline() 
	{
		// A null active network means no connection, so isOnline returns false. A network that is
		// still connecting counts as online.
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}
		return false;
	}

	/**
	 * Maps a share result to shareCompleted(0, -1) for RESULT_OK and to (-1, -1) for anything
	 * else, then clears the listener. Every result, shares included, is still passed to the
	 * helper, so it sees the results of the activities it started.
	 */
	public void onActivityResult(int request, int response, Intent data)
	{
		if(request == SHARE_GOOGLE_PLUS) {
			Gdx.app.log("AndroidMultiplayer", "Result share: " + response);
			if(response == Activity.RESULT_OK && this.sListener != null)
				this.sListener.shareCompleted(0, -1);
			else if(this.sListener != null)
				this.sListener.shareCompleted(-1, -1);
			sListener = null;
		}
		
		aHelper.onActivityResult(request, response, data);
	}

	/**
	 * Must be forwarded from the activity's onStart for the helper's clients to connect.
	 */
	public void onStart()
	{
		aHelper.onStart(mActivity);
	}

	public void onStop()
	{
		aHelper.onStop();
	}

	/**
	 * Decides between a real sign-in, a silent counter bump and the sign-in popup. Because &&
	 * binds tighter than ||, the test reads (not first time and counter ≤ 5) or googleplus.
	 */
	@Override
	public void login()
	{
		Gdx.app.log(TAG, "Chiamato Login");
		if (spref.getBoolean("firstTime", true) == false
				&& spref.getInt("counter", 0) <= 5
				|| spref.getBoolean("googleplus", false) == true) {
			// While googleplus is off, calls only raise the counter. Starting from 0, six calls
			// take it to 6, and the seventh fails the ≤ 5 test and shows the popup again. So the
			// popup appears on the first call and on every seventh call after it.
			if (spref.getBoolean("googleplus", false) == false) {
				Gdx.app.log(TAG, "Chiamato Login 3");
				SharedPreferences.Editor editor = spref.edit();
				editor.putInt("counter", spref.getInt("counter", 0) + 1); // value to store
				editor.commit();
			} else {
				Gdx.app.log(TAG, "Chiamato Login 4");
				if (spref.getBoolean("googleplus", false) == true) {
					Gdx.app.log(TAG, "Chiamato Login 4");
					Login();
				}
			}
		} else {
			Gdx.app.log(TAG, "Chiamato Login 2");
			// This branch runs on the first call ever, or once the counter exceeds 5. It resets
			// the counter before showing the popup.
			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("firstTime", false);
			editor.putInt("counter", 0);
			editor.commit();

			try {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The popup receives the editor whose changes have already been committed
						// above.
						mActivity.showGooglePlusPopup(editor);
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Rebuilds both conflicting saves from their bytes and merges them with
	 * local.unionWith(server). It then resolves the merged bytes against the given resolvedVersion
	 * under the same key, with this object as the listener.
	 */
	@Override
	public void onStateConflict(int stateKey, String resolvedVersion,
			byte[] localData, byte[] serverData) {
		Gdx.app.log("MultiplayerAct",
				"onStateConflict: resolvedV: " + resolvedVersion + " statekey: "
						+ stateKey);
		SaveGame localGame = new SaveGame(localData);
		Gdx.app.log("AndroidMulti", "LocalData " + localGame.toString());
		SaveGame serverGame = new SaveGame(serverData);
		Gdx.app.log("AndroidMulti", "serverData " + serverGame.toString());
		SaveGame resolvedGame = localGame.unionWith(serverGame);
		Gdx.app.log("AndroidMulti", "Unione ");

		aHelper.getAppStateClient().resolveState(this, STATE_KEY, resolvedVersion,
				resolvedGame.toBytes());
		Gdx.app.log("MultiplayerAct",
				"onStateConflict: sent following state: "
						+ resolvedGame.toString());
	}

	@Override
	public void onStateLoaded(int statusCode, int stateKey, byte[] localData) {
		Gdx.app.log("AndroidMulti", "onStateLoaded: statekey " + stateKey
				+ " status code: " + statusCode);
		// The saveGame field takes any returned data, whatever the status code.
		if (localData != null)
			saveGame = new SaveGame(localData);
		switch (statusCode) {
		case AppStateClient.STATUS_OK:
			// data was loaded.
			Gdx.app.log("AndroidMulti", "onStateLoaded: STATUS_OK");
			// When blackJack is not yet set, loaded data stays only in the saveGame field.
			// Otherwise it is merged into the game's current save.
			if(blackJack != null)
				blackJack.setSaveGame(blackJack.getSaveGame().unionWith(new SaveGame(localData)));
			mAlreadyLoadedState = true;
			mActivity.hideAlertBar();
			break;
		case AppStateClient.STATUS_NETWORK_ERROR_STALE_DATA:
			// the data has changed on the server, but we could not fetch it.
			// There may be something wrong going on with the network, so display
			// a alert bar.
			Gdx.app.log("AndroidMulti",
					"onStateLoaded: STATUS_NETWORK_ERROR_STALE_DATA");
			mActivity.showAlertBar(R.string.stale_data_warning);
			// NOTE: there is a cached version available, so the game could run
			// using the cached local data if needed.
			break;
		case AppStateClient.STATUS_NETWORK_ERROR_NO_DATA:
			// the data we were trying to load has not been cached, and we could
			// not fetch it
			// from the server. There may be something wrong going on with the
			// network, so display
			// a alert bar.
			Gdx.app.log("AndroidMulti",
					"onStateLoaded: STATUS_NETWORK_ERROR_NO_DATA");
			mActivity.showAlertBar(R.string.no_data_warning);
			// NOTE: there is no cached version available, so do not try to use
			// any cached data in the case of network errors.
			break;
		case AppStateClient.STATUS_CLIENT_RECONNECT_REQUIRED:
			// the helper object probably needs to be reconnected.
			Gdx.app.log("AndroidMulti",
					"onStateLoaded: STATUS_CLIENT_RECONNECT_REQUIRED");
			// Reconnects only the app-state client, leaving the games and Plus clients alone.
			aHelper.reconnectClients(GameHelper.CLIENT_APPSTATE);
			break;
		// A key with no saved state yet counts as loaded, so sign-in does not retry the load.
		case AppStateClient.STATUS_STATE_KEY_NOT_FOUND:
			// nothing saved yet: treat the state as loaded.
			Gdx.app.log("AndroidMulti",
					"onStateLoaded: STATUS_STATE_KEY_NOT_FOUND");
			mAlreadyLoadedState = true;
			mActivity.hideAlertBar();
			break;
		default:
			Gdx.app.log("AndroidMulti", "onStateLoaded: error");
			// error
			// Should never get here, or something bad happened that we did not
			// expect, so alert user.
			mActivity.showAlertBar(R.string.load_error_warning);
		}
	}

	/**
	 * Gated on googleplus. Results arrive in onStateLoaded or onStateConflict, and any exception
	 * from the client is printed and the load dropped.
	 */
	public void loadFromCloud() {
		Gdx.app.log("AndroidMultiplayer", "Fuori LoadFromCloud");
		if(spref.getBoolean("googleplus",false) == true){
			Gdx.app.log("AndroidMultiplayer", "Dendro LoadFromCloud");
			try {
				aHelper.getAppStateClient().loadState(this, STATE_KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}}
	}

	@Override
	public void saveToCloud(SaveGame sv) {
		Gdx.app.log("AndroidMultiplayer", "Fuori saveToCloud");
		if(spref.getBoolean("googleplus",false) == true){
			Gdx.app.log("AndroidMultiplayer", "Dendro saveToCloud");
			try {
				// Stamps the current time into the save before it is serialized, so the uploaded
				// bytes carry the save time.
				sv.setDate(System.currentTimeMillis());
				aHelper.getAppStateClient()
						.updateState(STATE_KEY, sv.toBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}}
	}
	
	public void setBlackJack(BlackJack blackj) 
	{
		blackJack = blackj;
	}

	/**
	 * Scans each page of visible people for a fixed id. If it is not found and another page
	 * exists, this requests that page and returns, so the UI step runs only once per check, on a
	 * match or on the last page.
	 */
	@Override
	public void onPeopleLoaded(ConnectionResult status,
			PersonBuffer personBuffer, String nextPageToken) {
		Log.d(TAG, "Entrato");
		if (status.getErrorCode() == ConnectionResult.SUCCESS) {

			int count = personBuffer.getCount();
			Log.d(TAG, "Count: " + count);

			for (int i = 0; i < count; i++) {

				if (personBuffer.get(i).getId().equals("000000000000000000000")) {
					found = true;
					break;
				}

				Log.d(TAG, "Display Name: "
						+ personBuffer.get(i).getDisplayName() + " id "
						+ personBuffer.get(i).getId());
			}

			// The buffer is closed once scanned. Its people must not be read afterwards.
			personBuffer.close();

			if (nextPageToken != null && found == false)
				aHelper.getPlusClient().loadVisiblePeople(this, 0, nextPageToken);

			// more pages are still being loaded
			if (found != true && nextPageToken != null)
				return;

			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mActivity.hideAlertBar();
					if (found) 
					{
						Gdx.app.log(
								"GooglePlus",
								"Test: " + blackJack.getSaveGame()
										.isSocial_value());

						// If the social flag is already set, it only shows the points message.
						// Otherwise it sets the flag and unlocks the SOCIAL achievement through
						// the activity's multiplayer object.
						if (blackJack.getSaveGame()
								.isSocial_value() == true) {
							Gdx.app.log("GooglePlus",
									"GameSave isSocial: true");
							mActivity
									.getDevice()
									.showPointsAdded(
											-1,
											"ACHIEVEMENT UNLOCKED\nYou have unlocked the Social Achievement",
											1,
											1200);
						} else {
							Gdx.app.log("GooglePlus",
									"GameSave isSocial: false");
							blackJack.getSaveGame().setSocial_value(
									true);

							mActivity.getMultiplayer().unlockAchievement(
									Achievements.SOCIAL);
						}
					}
					else if (toProceed)
					{
						// The activity flag is set before opening the page, so the activity can
						// check again when the user returns.
						mActivity.setToCheckPlus(true);
						mActivity.getDevice().openGplusPage();
						Toast.makeText(mActivity, "+1 our page and come back to the game", Toast.LENGTH_LONG).show();
					}
					else 
					{
						Toast.makeText(mActivity, "It seems you don't +1 our page yet", Toast.LENGTH_LONG).show();
					}
				}
			});

		} else {
			// On an error the alert bar shown by checkPlusPage is left up.
			Log.e(TAG, "Error listing people: " + status.getErrorCode());
		}
	}

	/**
	 * Stores the listener first. It then opens the Plus share dialog with a PLAY call-to-action,
	 * the link as content and the deep link id, using request code SHARE_GOOGLE_PLUS. When signed
	 * out or offline it starts sign-in instead, and the listener stays set with no callback until
	 * a later share result.
	 */
	public void shareMessage(String message, String link, String imageLink, DeviceInterface.ShareListener listener) {
		sListener = listener;
		if (getSignedIn() && isOnline()) {
			// Launch the Google+ share dialog with attribution to your app.
			PlusShare.Builder builder = new PlusShare.Builder(mActivity, aHelper.getPlusClient());

			builder.addCallToAction("PLAY", Uri.parse(link),
					"blackjack");

			builder.setContentUrl(Uri.parse(link));
			builder.setContentDeepLinkId("blackjack", null, null, null);

			builder.setText(message);

			try {
				mActivity.startActivityForResult(builder.getIntent(), SHARE_GOOGLE_PLUS);
			} catch (ActivityNotFoundException e) {
				// If Google+ is not installed or up-to-date, show a message to
				// the user that they should download the app.
				Toast.makeText(mActivity,
						"There is no Google+ application installed.",
						Toast.LENGTH_SHORT).show();
			}  
		}
		else {
			Login();
		}

	}

	/**
	 * Public entry to the real sign-in that skips the popup and counter logic in login().
	 */
	public void doLogin() {
		Login();
	}
	
	/**
	 * Resets all achievements for current user by performing the HTTP POST
	 * to the appropriate endpoint.
	 */
	public void resetAchievements() {
	    // Returns silently when signed out. Otherwise it hands the account name and the helper's
	    // scopes to a background task, because fetching a token blocks.
	    if (!aHelper.isSignedIn()) {
	        // can't reset because not signed in
	        return;
	    }
	    String accountName = aHelper.getGamesClient().getCurrentAccountName();
	    String scope = aHelper.getScopes();
	    new ResetterTask(mActivity, accountName, scope).execute((Void)null);
	}
	
    /**
     * Resets the current player's achievements through the Games management API,
     * then opens the leaderboard.
     */
    private class ResetterTask extends AsyncTask<Void, Void, Void> {
        /**
         * Values copied in by the constructor for use on the background thread.
         */
        public Context mContext;
        public String mAccountName;
        public String mScope;

        public ResetterTask(Context con, String name, String sc) {
            // remember your parameters
            mContext = con;
            mAccountName = name;
            mScope = sc;
        }

        /**
         * Fetches an OAuth token for the account and scope, then POSTs to the games management
         * reset endpoint with the token in the query. Any failure, token or HTTP, is only logged,
         * and the method always returns null.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String accesstoken = GoogleAuthUtil.getToken(mContext, mAccountName, mScope);
                HttpClient client = new DefaultHttpClient();

                    HttpPost httppost = new HttpPost(
                            "https://www.googleapis.com/games/v1management/achievements/reset?access_token="+
                            accesstoken);
                    client.execute(httppost);
                    Log.w("AndroidMultiplayer", "Reset achievements done.");
            } catch (Exception e) {
                Log.e("AndroidMultiplayer", "Failed to reset: " + e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	// Runs on the UI thread after both success and failure, opening the leaderboard with
        	// request code 0.
        	mActivity.startActivityForResult(aHelper.getGamesClient()
					.getLeaderboardIntent(
							mActivity.getString(R.string.leaderBoardID)), 0);
        }
    }
}
