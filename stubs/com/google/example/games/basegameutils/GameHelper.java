// Stand-in for the Play Games sample's sign-in helper (com.google.example.games.basegameutils). Sign-in
// needs no account picker or server: it succeeds when the player begins it, connects the clients set up,
// and tells the listener. onStop disconnects; onStart reconnects a player who had signed in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;

public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE;

	private final GamesClient gamesClient = new GamesClient();
	private final PlusClient plusClient = new PlusClient();
	private final AppStateClient appStateClient = new AppStateClient();
	private GameHelperListener listener;
	private int clients;
	private boolean signedIn, connected;
	private String debugTag;

	public GameHelper(Activity activity)
	{
	}

	public void enableDebugLog(boolean enabled, String tag)
	{
		debugTag = enabled ? tag : null;
	}

	public void setup(GameHelperListener listener, int clientsToUse)
	{
		this.listener = listener;
		clients = clientsToUse;
	}

	public GamesClient getGamesClient()
	{
		return gamesClient;
	}

	public PlusClient getPlusClient()
	{
		return plusClient;
	}

	public AppStateClient getAppStateClient()
	{
		return appStateClient;
	}

	public String getScopes()
	{
		StringBuilder scopes = new StringBuilder("oauth2:");
		if ((clients & CLIENT_GAMES) != 0)
			scopes.append(" games");
		if ((clients & CLIENT_PLUS) != 0)
			scopes.append(" plus.login");
		if ((clients & CLIENT_APPSTATE) != 0)
			scopes.append(" appstate");
		return scopes.toString();
	}

	public boolean isSignedIn()
	{
		return connected;
	}

	public void beginUserInitiatedSignIn()
	{
		signedIn = true;
		connect();
	}

	public void signOut()
	{
		signedIn = false;
		disconnect();
		log("signed out");
	}

	public void onStart(Activity activity)
	{
		if (signedIn)
			connect();
	}

	public void onStop()
	{
		disconnect();
	}

	/** Nothing to finish here: this sign-in never starts a resolution activity. */
	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
	}

	/** Connects again, while signed in, the clients chosen by whichClients (CLIENT_* flags). */
	public void reconnectClients(int whichClients)
	{
		if (connected)
			connectClients(whichClients);
	}

	private void connect()
	{
		connectClients(clients);
		connected = true;
		log("signed in");
		listener.onSignInSucceeded();
	}

	private void connectClients(int which)
	{
		if ((which & clients & CLIENT_GAMES) != 0)
			gamesClient.connect();
		if ((which & clients & CLIENT_PLUS) != 0)
			plusClient.connect();
		if ((which & clients & CLIENT_APPSTATE) != 0)
			appStateClient.connect();
	}

	private void disconnect()
	{
		gamesClient.disconnect();
		plusClient.disconnect();
		appStateClient.disconnect();
		connected = false;
	}

	private void log(String message)
	{
		if (debugTag != null)
			Log.d(debugTag, message);
	}
}
