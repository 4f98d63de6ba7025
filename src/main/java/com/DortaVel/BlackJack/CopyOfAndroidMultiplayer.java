/*
 * Connects the game to Google Play game services through a GameHelper. It opens the achievements
 * and leaderboard screens, submits scores, unlocks achievements, and loads, saves and merges one
 * cloud save. Any request that can't run yet because the player isn't signed in, is offline or
 * isn't connected is stored in a field, and Login is called. onSignInSucceeded then replays every
 * stored request. The activity must forward onStart, onStop and onActivityResult to the helper.
 * login uses shared preferences to decide whether to show the Google Plus popup, count another
 * launch, or sign in directly.
 */
package com.DortaVel.BlackJack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.example.games.basegameutils.GameHelper;

public class CopyOfAndroidMultiplayer implements MultiPlayerInterface,GameHelper.GameHelperListener,OnStateLoadedListener,PlusClient.OnPeopleLoadedListener{

	private MainActivity mActivity;
	private GameHelper aHelper;
	/**
	 * Holds one achievement id waiting for sign-in, and the empty string means none is waiting. A
	 * second deferred unlock before sign-in replaces the first.
	 */
	private String doAchievement = "";
	private boolean toOpenAchievement = false;
	private boolean toOpenLeaderboard = false;
	/**
	 * Holds the score waiting for sign-in, or -1 for none. onSignInSucceeded resubmits it only
	 * when it is greater than zero, so a deferred score of 0 is not replayed.
	 */
	private long scoreToSubmit=-1;
	private boolean toCheckPage=false;
	SharedPreferences spref;
	
	private BlackJack blackJack;
	
	
    /**
     * Set once a load returns STATUS_OK or STATUS_STATE_KEY_NOT_FOUND, after which later sign-ins
     * skip loadFromCloud.
     */
    boolean mAlreadyLoadedState = false;
    
    //Listener that prints the loaded leaderboard scores.
    private OnLeaderboardScoresLoadedListener theLeaderboardListener;
    private String TAG="AndroidMultiplayer";		
    
    /**
     * Set by onPeopleLoaded when the fixed id is matched. Nothing in this class sets it back to
     * false, and it is shared across page callbacks.
     */
    private boolean found=false;
    
	public CopyOfAndroidMultiplayer(MainActivity act){
		mActivity=act;		
		aHelper = new GameHelper(mActivity);
		aHelper.enableDebugLog(true, "BlackJack");
		
		// Logs each loaded score as the holder's display name and the formatted score.
		theLeaderboardListener = new OnLeaderboardScoresLoadedListener() {

	        @Override
	        public void onLeaderboardScoresLoaded(int arg0,
	            LeaderboardBuffer arg1,
	            LeaderboardScoreBuffer arg2) {
	          System.out.println("In call back");
	          
	          for(int i=0;i < arg2.getCount();i++){
	            System.out.println(arg2.get(i).getScoreHolderDisplayName() + " : " + arg2.get(i).getDisplayScore());
	          }         
	        }
	      };
				
	      // Registers this object as the sign-in listener, with CLIENT_ALL asking the helper for
	      // its games, plus and app state clients.
	      aHelper.setup(this,GameHelper.CLIENT_ALL);	     
	}
	
	@Override
	public void openAchievements() {
		// Request code 106 returns through onActivityResult, which hands it to the helper.
		if(getSignedIn() && aHelper.getGamesClient().isConnected()) {
			toOpenAchievement = false;
			mActivity.startActivityForResult(aHelper.getGamesClient().getAchievementsIntent(), 106);
		}else{
			toOpenAchievement = true;
			// If a connection is already in progress, no second sign-in is started. The flag stays
			// set, so onSignInSucceeded opens the screen once the connection succeeds.
			if(!aHelper.getGamesClient().isConnecting()) {
				Login();
			}
		}
		
	}

	@Override
	public void openLeaderboard() {
		if(getSignedIn() && aHelper.getGamesClient().isConnected()) {
			toOpenLeaderboard = false;	
			mActivity.startActivityForResult(aHelper.getGamesClient().getLeaderboardIntent(mActivity.getString(R.string.leaderBoardID)), 105);
		}else{
			toOpenLeaderboard = true;
			if(!aHelper.getGamesClient().isConnecting()) {
				Login();
			}
		}
	}

	@Override
	public void submitScore(long score) {
		// Unlike the screen openers, submitting also needs isOnline. Offline, the score is stored
		// and Login shows the "No network" toast.
		if(getSignedIn() && isOnline() && aHelper.getGamesClient().isConnected()) {
			scoreToSubmit=-1;
			aHelper.getGamesClient().submitScore(mActivity.getString(R.string.leaderBoardID), score);
		}else{
			scoreToSubmit=score;
			if(!aHelper.getGamesClient().isConnecting()) {
				Login();
			}
		}
	}

	@Override
	public void unlockAchievement(String achievementID) {
		if(getSignedIn() && isOnline() && aHelper.getGamesClient().isConnected()) {
			aHelper.getGamesClient().unlockAchievement(achievementID);
			doAchievement = "";
		}else{
			doAchievement = achievementID;
			if(!aHelper.getGamesClient().isConnecting()) {
				Login();
			}
		}
	}

	public void checkPlusPage(){						
		// Only clears the pending flag when the plus client is connected. Unlike the other
		// requests, it calls Login without checking isConnecting.
		if(getSignedIn() && isOnline() && aHelper.getPlusClient().isConnected()) {
			toCheckPage=false;			
		}else{
			toCheckPage=true;
			Login();
		}
		
	}
	
	
	@Override
	public void onSignInFailed() {
		Log.d("G+","sign in failed");
		
	}

	@Override
	public void onSignInSucceeded() {
		Log.d("G+","sign in succeeded");
		
		//check if you have to unlock an archievemnt
		if(!doAchievement.equals("")){
			// Each replayed call checks the connection again and stores its request again if it
			// still can't run, so nothing pending is lost by the replay.
			unlockAchievement(doAchievement);
		}
		
		//check if you have to open achievements
		if(toOpenAchievement) {
			openAchievements();
		}
		
		//check if you have to open leaderboards
		if(toOpenLeaderboard) {
			openLeaderboard();
		}
		
		//check if you have to submit a score
		if(scoreToSubmit>0){
			submitScore(scoreToSubmit);
		}
		
		// The cloud state loads on the first successful sign-in only, and is skipped after a good
		// load.
		if(!mAlreadyLoadedState) {
			loadFromCloud();
		}
		
		//check if you have to check the Plus page
		if(toCheckPage){
			checkPlusPage();			
		}
	}
	
	private void Login(){
		
		Log.d("G+","Chiamo Login");
		try{
			// Both beginUserInitiatedSignIn and Toast are run on the UI thread here.
			mActivity.runOnUiThread(new Runnable() {
		          @Override
		          public void run() {
		        	  // Being offline is checked before Play Services. With no network, the "No
		        	  // network" toast shows even when Play Services are also missing.
		        	  if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity) == ConnectionResult.SUCCESS && isOnline()) {
		        		  Log.d("GooglePlayerInterface", "Ho google play services");		        		 		        		
		        		  aHelper.beginUserInitiatedSignIn();
			        	}else if(!isOnline()){
			        		Toast.makeText(mActivity,"No network", Toast.LENGTH_SHORT).show();
			        	}else{
			        		Toast.makeText(mActivity,"Google Play Services not available", Toast.LENGTH_SHORT).show();
				        }
		          }
			});
		}catch(Exception ex){
			Log.d("G+","Login ex "+ex.getMessage());
		}
	}
	
	
	private void LogOut() {
		try {
			mActivity.runOnUiThread(new Runnable() {
		          @Override
		          public void run() {
		        	  aHelper.signOut();
		          }
		    });
		}catch (Exception e) {}
	}
	
	public boolean getSignedIn() {
		return aHelper.isSignedIn();
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A network that is still connecting already counts as online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		aHelper.onActivityResult(requestCode, resultCode, intent);
	}
	
	public void onStart() {
		aHelper.onStart(mActivity);
	}
	
	public void onStop() {
		aHelper.onStop();
	}

    /**
     * The single app state slot used for loading, saving and conflict resolution.
     */
    private static final int STATE_KEY = 0;
	/**
	 * prepara il box per chiedere all'utente se vuole fare il login con Google Plus
	 */
	@Override
	public void login() {
		spref = mActivity.getSharedPreferences("prefs",Context.MODE_PRIVATE);	
		// Example trace: the first call sees firstTime true and shows the popup with counter 0.
		// The next five calls raise counter to 5. The seventh sees 5 > 4 and shows the popup
		// again. The counter isn't reset here, so the popup keeps showing until googleplus becomes
		// true.
		if((spref.getBoolean("firstTime", true) || spref.getInt("counter", 0)>4) && !spref.getBoolean("googleplus", false)){
			//se è la prima volta che entra oppure il counter ha superato 4...
			//...setta a false firstTime e triggera il box per fargli chiedere di fare il login a GP
			final SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("firstTime", false);					
					
			editor.commit();
			
			try{
				mActivity.runOnUiThread(new Runnable() {
			          @Override
			          public void run() {				        	  
			        	  // The editor, already committed with firstTime false, is handed to the
			        	  // activity's popup.
			        	  mActivity.showGooglePlusPopup(editor);
			          }
				});														
			}catch (Exception e) {
				e.printStackTrace();
			}			
		}else if(!spref.getBoolean("googleplus", false)){
			//se l'utente non è collegato a GP, incrementa il counter
			final SharedPreferences.Editor editor = spref.edit();
			// A missing counter reads as 0, so the first increment stores 1.
			editor.putInt("counter", spref.getInt("counter", 0)+1);
			editor.commit();
		}else if(spref.getBoolean("googleplus", false)){
			//qua ci arriva se l'utente ha scelto di collegarsi a GP
			Login();
		}
		
	}

	@Override
	public void onStateConflict(int stateKey, String resolvedVersion,
	byte[] localData, byte[] serverData) {
		// Both byte arrays are parsed into SaveGame, and their union is sent back under
		// resolvedVersion. Local and server progress are merged rather than one replacing the
		// other.
		SaveGame localGame = new SaveGame(localData);
		SaveGame serverGame = new SaveGame(serverData);
		
		// Cumulative strategy: merge local and server data...
		SaveGame resolvedGame = localGame.unionWith(serverGame); 

		// ... and return it immediately 
		aHelper.getAppStateClient().resolveState(this, STATE_KEY, resolvedVersion, resolvedGame.toBytes());	
	}


	@Override
	public void onStateLoaded(int statusCode, int stateKey, byte[] data) {

        // Only STATUS_OK merges the loaded data into the running game. STATUS_STATE_KEY_NOT_FOUND marks the load as done
        // without merging. The position of default does not matter; it only catches codes not
        // listed.
        switch(statusCode) {
        case AppStateClient.STATUS_OK:
            // If no BlackJack is set yet, the loaded data is not merged, but the state is still
            // marked loaded and will not be fetched again.
            if(blackJack!=null){
            	SaveGame localSaveGame = blackJack.getSaveGame();
            	blackJack.setSaveGame(localSaveGame.unionWith(new SaveGame(data)));
            }           
            mAlreadyLoadedState = true;
            mActivity.hideAlertBar();
            break;
        default:
            mActivity.showAlertBar(R.string.load_error_warning);
            break;
        case AppStateClient.STATUS_CLIENT_RECONNECT_REQUIRED:
            // Only the app state client is reconnected. The load is not retried here.
            aHelper.reconnectClients(GameHelper.CLIENT_APPSTATE);
            break;
        case AppStateClient.STATUS_NETWORK_ERROR_STALE_DATA:
            mActivity.showAlertBar(R.string.stale_data_warning);
            break;
        case AppStateClient.STATUS_NETWORK_ERROR_NO_DATA:
            mActivity.showAlertBar(R.string.no_data_warning);
            break; 
        case AppStateClient.STATUS_STATE_KEY_NOT_FOUND:
        	mAlreadyLoadedState=true;
        	mActivity.hideAlertBar();
        }
	}
	
	
	/**
	 * The result comes back asynchronously to onStateLoaded, or to onStateConflict when versions
	 * differ.
	 */
	public void loadFromCloud() {
		try{
			aHelper.getAppStateClient().loadState(this, STATE_KEY);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void saveToCloud(SaveGame mSaveGame) {
		try{
			// The current time is stamped before serializing, so the uploaded bytes carry the save
			// time.
			mSaveGame.setDate(System.currentTimeMillis());
			aHelper.getAppStateClient().updateState(STATE_KEY,mSaveGame.toBytes());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void setBlackJack(BlackJack blackJack) {
		this.blackJack = blackJack;
	}	
    
    /**
     * Called when the async load people request returns.
     */    
    @Override
    public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer,String nextPageToken) {
    	 Log.d(TAG, "Entrato");
        if (status.getErrorCode() == ConnectionResult.SUCCESS) {
            int count = personBuffer.getCount();     
            Log.d(TAG, "Count: " + count);
            for (int i = 0; i < count;i++) {
            	// A match stops the loop before that person is logged. Earlier people are logged
            	// with name and id.
            	if(personBuffer.get(i).getId().equals("100000000000000000001")){
            		found=true;
            		break;
            	}
            	Log.d(TAG, "Display Name: " + personBuffer.get(i).getDisplayName()+" id "+personBuffer.get(i).getId());
            }
            
            // Release the PersonBuffer.
            personBuffer.close();
            
            // more pages remain and nothing was found yet
            if (!found && nextPageToken != null) {
                // The next page is asked for. No toast while more pages remain and no match is
                // found. It shows only on a match or on the last page.
                aHelper.getPlusClient().loadVisiblePeople(this, 0, nextPageToken);
                // Returning here means the result toast shows only once a match is found or the
                // last page has arrived.
                return;
            }
            // The toast is posted to the UI thread and shows the found flag as true or false.
            mActivity.runOnUiThread(new Runnable() {
    	          @Override
    	          public void run() {        	        	  
    	        	  Toast.makeText(mActivity, "Google Plus: "+found, Toast.LENGTH_LONG).show();
    	          }
    		});
        } else {
            // On error the buffer is not read, and no toast is shown.
            Log.e(TAG, "Error listing people: " + status.getErrorCode());
        }
    }
	
}
