/*
 * Connects the game to Facebook through the Facebook Android SDK: it logs the user in, posts a
 * share to the user's feed, and checks the user's likes to grant a social achievement. Requests
 * made before a session is open are parked in fields (the pending message, link, image and
 * listener, and the toGetLikes flag). doLogin then opens the session with SessionStatusCallback,
 * which replays them once the user's profile loads. Posting first makes sure the session holds
 * publish_actions, asking for it and waiting for the callback otherwise. Requests run as
 * RequestAsyncTask started on the UI thread, and feedback is shown through MainActivity.
 */
package com.DortaVel.BlackJack;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookConnector {

	String[] permissions = new String[] {"publish_stream", "publish_actions","user_games_activity","friends_games_activity","user_likes"}; 
	/**
	 * The one permission the session must hold before shareMessage posts; checked with isSubsetOf
	 * against the session's granted permissions.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization"; 
	/**
	 * Set when publish permission has been requested for a waiting share.
	 */
	private boolean pendingPublishReauthorization = false; 
	private MainActivity mActivity; 
	private Session session;
	
	/**
	 * Registered by doLogin only, so sessions opened through openFacebookSession do not replay
	 * waiting shares or likes checks.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	/**
	 * Pending share, kept so the status callback can call shareMessage again after login or a
	 * permission grant; an empty message means nothing is waiting.
	 */
	private String messageToPost = "";
	private String linkToPost = "";
	private String imageToPost = "";
	
	private BlackJack bJack;
	/**
	 * Set when a likes check had to wait for login, and cleared after every likes response,
	 * including failed ones.
	 */
	private boolean toGetLikes = false;
	/**
	 * Kept as a field so the nested UI runnable can read the result of the scan done in the
	 * request callback.
	 */
	private boolean found = false;
	
	/**
	 * Only the listener of the latest share is kept; it is cleared once a post reports success or
	 * a Facebook error.
	 */
	private DeviceInterface.ShareListener sListener = null;
	/**
	 * Copied so the UI runnable inside the likes callback can decide whether to send the user to
	 * the page.
	 */
	private boolean toProceed = false;

	public FacebookConnector (MainActivity activity, BlackJack blackJack){
		bJack = blackJack;
		mActivity = activity;
	}
	

	/**
	 * Lets only the first login-driven likes check in this connector's lifetime open the page;
	 * later ones only show a toast.
	 */
	boolean firstTime = true;
	public void shareMessage(final String message, String link, String imageLink, DeviceInterface.ShareListener listener){
		
		// A new call replaces any listener still waiting from an earlier share.
		sListener=listener;
		// Uses the SDK's active session, not the field, so a share can post even when doLogin has
		// not set the field.
		Session session = Session.getActiveSession();
		
		messageToPost = message;
		imageToPost = imageLink;
		linkToPost = link;

		// Three paths: open with publish_actions posts now; open without it asks for the
		// permission; not open starts a login. The last two rely on the status callback to call
		// back in.
		if (session != null && session.isOpened()) {
			Gdx.app.log("FacebookConnector", "Share message interno");
			
			List<String> permissions = session.getPermissions(); 
			// Example: a session granted only the read permissions from doLogin lacks
			// publish_actions, so the permission dialog is shown and nothing is posted yet.
			if (!isSubsetOf(PERMISSIONS, permissions)) { 
			    pendingPublishReauthorization = true; 
			    Session.NewPermissionsRequest newPermissionsRequest = new
			    Session.NewPermissionsRequest(mActivity, PERMISSIONS); 
			    session.requestNewPublishPermissions(newPermissionsRequest); 
			} else{
		                	
			// Post message. The waiting share goes out now, so a later status callback doesn't post it again.
			messageToPost = "";
			Bundle postParams = new Bundle();
			postParams.putString("name", "BlackJack");
			postParams.putString("caption", "DortaVel Entertainment");
			postParams.putString("description", message);
			postParams.putString("link", link);
			postParams.putString("picture", imageLink);
			
			Request.Callback postCallback= new Request.Callback() {
				public void onCompleted(Response response) {
					try{
					FacebookRequestError error = response.getError();
					// A Facebook error reports shareCompleted(-1, -1); a post that returns an id
					// reports shareCompleted(0, -1).
					if (error != null) {
						if(sListener!= null)
							sListener.shareCompleted(-1, -1);
						Toast.makeText(
								mActivity
								.getApplicationContext(),
								"Facebook error: " + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
					} else {
						// The id is read only to check it is present: a missing graph object
						// throws NullPointerException and a missing id throws JSONException, and
						// both catches only log, leaving the listener set.
						response.getGraphObject().getInnerJSONObject().getString("id");
						if(sListener!= null)
							sListener.shareCompleted(0, -1);
					}
					sListener = null;
					}
					catch(NullPointerException ex)
					{
						Log.i("FacebookConnector", "JSON error "+ ex.getMessage());
						Log.i("FacebookConnector", "" + response.getError());
					}
					catch(JSONException ex)
					{
						Log.i("FacebookConnector", "JSON error "+ ex.getMessage());
					}
				}
			};
			
			Request r = new Request(session, "me/feed", postParams, HttpMethod.POST, postCallback);
			// Each share starts its own task, even when two are queued before either runs.
			final RequestAsyncTask task = new RequestAsyncTask(r);

            // AsyncTask has to be started on the main thread, so execution is posted there
            // whichever thread called shareMessage.
            mActivity.runOnUiThread(new Runnable() {
				public void run() {
					task.execute();
				}
			});
			}
		}
		else
			doLogin();			
	}

	/**
	 * Reads the user's likes and looks for one fixed page id; toProceed decides whether a miss
	 * opens the page for the user to like it.
	 */
	public void getLikes(boolean toProceed)
	{
		this.toProceed = toProceed;
		if (session != null && session.isOpened()) {	

            mActivity.runOnUiThread(new Runnable() {
				public void run() {
					
					// The alert bar is hidden again on both the result and exception paths below.
					mActivity.showAlertBar(R.string.checking);
					
					Request r = new Request(session, "me/likes", null, HttpMethod.GET, new Request.Callback() {
						@Override
						public void onCompleted(Response response) {
							found = false;
							Log.d("TEST", "Risposta: " + response.toString());
														
							// An error response has no graph object: the catch below ends the check.
							try {
							GraphObject go  = response.getGraphObject();
				            JSONObject  jso = go.getInnerJSONObject();
							
				            Log.d("TEST", "Risposta2: " + jso.toString());
							
				            JSONArray arr;
								arr = jso.getJSONArray("data");
						
				            Log.d("TEST", "Trovati mi piace:  "+arr.length()); 
			
			                    for (int i = 0; i < (arr.length()); i++)
			                    {
			                        JSONObject json_obj = (JSONObject)arr.get(i) ;
			                        // Each entry's id is compared as an exact string; one match is
			                        // enough, and the loop keeps scanning but cannot clear found.
			                        if(json_obj.get("id").equals("000000000000000"))
			                        {
			                        	found = true;
			                        	Log.d("TEST", "FOUND");
			                        }
			                        Log.d("TEST", "Searching "+json_obj.get("id"));
			                        
			                    }
			                mActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									mActivity.hideAlertBar();
									if(found)
									{
										// If the save already has the social flag, only a message
										// is shown; otherwise the flag is saved and the
										// achievement unlocked.
										if(bJack.getSaveGame().isSocial_value())
										{
											Gdx.app.log("FacebookConnector", "GameSave isSocial: true");
											mActivity.getDevice().showPointsAdded(-1, 
													"ACHIEVEMENT UNLOCKED\nYou have unlocked the Social Achievement", 1, 1200);
										}
										else
										{
											Gdx.app.log("FacebookConnector", "GameSave isSocial: false");
											bJack.getSaveGame().setSocial_value(true);
											mActivity.getMultiplayer().unlockAchievement(Achievements.SOCIAL);
										}
									}
									else
									{
										
										if(FacebookConnector.this.toProceed){
											// Marks that likes should be checked again, then opens
											// the page for the user to like.
											mActivity.setToCheckLikes(true);
											mActivity.getDevice().openFbPage();
											Toast.makeText(
												mActivity, "Like our page and come back to the game", Toast.LENGTH_LONG).show();
										}
										else
											Toast.makeText(
													mActivity, "It seems you don't like our page yet", Toast.LENGTH_LONG).show();
									}
								}
							});
							}
			                catch (Exception e) {
			                	mActivity.runOnUiThread(new Runnable() {
			                		@Override
			                		public void run() {
			                			mActivity.hideAlertBar();
			                		}
			                	});
											}
			                
			                toGetLikes = false;
						}
			        });
			        // Asks for up to 1000 likes in one response; no paging is followed, so only
			        // that page is scanned.
			        Bundle myRequestParams = r.getParameters();
			        myRequestParams.putString("limit", "1000");
			        r.setParameters(myRequestParams);

			        new RequestAsyncTask(r).execute();
				}
			});
		}
		else{
			// Without an open session the check waits: toGetLikes makes the status callback call
			// getLikes once the login completes.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
						mActivity.showAlertBar(R.string.checking);
						toGetLikes = true;
						doLogin();
				}
			});
		}
	}
	
	/**
	 * True when every element of subset is in superset, so an empty subset always passes.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) { 
	    for (String string : subset) { 
	        if (!superset.contains(string)) { 
	            return false; 
	        } 
	    } 
	    return true; 
	} 
	
	
	/**
	 * Opens a session with read permissions, including user_likes, which getLikes needs, and
	 * registers statusCallback to resume waiting work.
	 */
	public void doLogin() {
		Log.d("FacebookLogin", "Doing facebook Login");

	    session = Session.getActiveSession();
	    if (session == null) {
	        if (session == null) {
	            session = new Session(mActivity);
	        }
	        Session.setActiveSession(session);
	      
	        // A cached token opens the session without showing the login UI; otherwise
	        // openActiveSession may show it.
	        if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
	            session.openForRead(new Session.OpenRequest(mActivity).setPermissions(
	            		Arrays.asList("email", "user_about_me","read_friendlists","user_likes"
	)).setCallback(statusCallback));
	        } else {
	            Session.OpenRequest request = new Session.OpenRequest(mActivity).setCallback(statusCallback);
	            request.setPermissions(Arrays.asList("email", "user_about_me","read_friendlists","user_likes"));
	            // The field is replaced by the session the SDK returns and makes active.
	            session = Session.openActiveSession(mActivity, true, request);
	        }
	    }
	    else
	    {
	    	if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
            session.openForRead(new Session.OpenRequest(mActivity).setPermissions(
            		Arrays.asList("email", "user_about_me","read_friendlists","user_likes"
)).setCallback(statusCallback));
	        } else {
	            Session.OpenRequest request = new Session.OpenRequest(mActivity).setCallback(statusCallback);
	            request.setPermissions(Arrays.asList("email", "user_about_me","read_friendlists","user_likes"));
	            session = Session.openActiveSession(mActivity, true, request);
	        }
	    }
	}


	/**
	 * Login and permission dialogs return through the activity, and forwarding their result here
	 * lets the active session finish opening and fire its callbacks.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
		if(Session.getActiveSession() != null )
		{
			Gdx.app.log("OnActivityResult", "Facebook connector: " + requestCode + " - "+resultCode);
			Session.getActiveSession().onActivityResult(mActivity, requestCode, resultCode, data);
		}

	}

	/**
	 * Class to handle the Session status callback
	 *
	 */
	  private class SessionStatusCallback implements Session.StatusCallback {
          /**
           * Called on every session state change; only an open session goes on to load the user's
           * profile.
           */
          @Override
          public void call(Session session, SessionState state,
                  Exception exception) {
        	Log.d("Test", "Stato isOpen: " + state.isOpened() + " name " + state.name() + " appid "
              + session.getApplicationId());
              // Check if the Session is open or not
              if (session.isOpened()) {
                  // Get the user's data from facebook
                  Request.executeMeRequestAsync(session,
                          new Request.GraphUserCallback() {
                              @Override
                              public void onCompleted(GraphUser user,
                                      Response response) {
                                  // If the response is successful
                                  if (user != null) {
                                		
                                	  // A non-empty message means a share is waiting, so it is
                                	  // posted with the stored link, image and listener.
                                	  if(!messageToPost.equals(""))
                                       shareMessage(messageToPost, linkToPost, imageToPost, sListener);
                                	  if(toGetLikes)
                                	  {
                                		  if(firstTime)
                                		  {
                                			  getLikes(true);
                                			  firstTime = false;
                                		  }
                                		  else
                                			  getLikes(false);
                                	  }
                                  }
                              }
                          });
              }
          }
  }

	/**
	 * Null until doLogin or openFacebookSession has run.
	 */
	public Session getFacebookSession() {
		return session;
	}

	/**
	 * Same opening steps as doLogin but with the caller's callback, so waiting shares and likes
	 * checks are not replayed from here.
	 */
	public void openFacebookSession(Session.StatusCallback callback) {

		    session = Session.getActiveSession();
		    if (session == null) {
		        if (session == null) {
		            session = new Session(mActivity);
		        }
		        Session.setActiveSession(session);

		        if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
		            session.openForRead(new Session.OpenRequest(mActivity).setPermissions(
		            		Arrays.asList("email", "user_about_me","read_friendlists","user_likes")).setCallback(callback));
		        } else {
		            Session.OpenRequest request = new Session.OpenRequest(mActivity).setCallback(callback);
		            request.setPermissions(Arrays.asList("email", "user_about_me","read_friendlists","user_likes"));
		            session = Session.openActiveSession(mActivity, true, request);
		        }
		    }
		    else
		    {
		    	if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
	            session.openForRead(new Session.OpenRequest(mActivity).setPermissions(
	            		Arrays.asList("email", "user_about_me","read_friendlists","user_likes")).setCallback(callback));
		        } else {
		            Session.OpenRequest request = new Session.OpenRequest(mActivity).setCallback(callback);
		            request.setPermissions(Arrays.asList("email", "user_about_me","read_friendlists","user_likes"));
		            session = Session.openActiveSession(mActivity, true, request);
		        }
		    }
		    
	}

}
