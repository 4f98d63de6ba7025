// Stand-in for the Facebook SDK's login session (com.facebook). Opening needs no login screen: it
// reaches OPENED at once, grants the permissions asked for and calls the status callback; asking for
// more permissions adds them, moves it to OPENED_TOKEN_UPDATED and calls it again.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session
{
	public interface StatusCallback
	{
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest
	{
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity)
		{
		}

		public OpenRequest setPermissions(List<String> permissions)
		{
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback)
		{
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest
	{
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions)
		{
			this.permissions = permissions;
		}
	}

	private static Session activeSession;

	private final String applicationId;
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private StatusCallback callback;

	public Session(Context context)
	{
		applicationId = context.getPackageName();
	}

	public static Session getActiveSession()
	{
		return activeSession;
	}

	public static void setActiveSession(Session session)
	{
		activeSession = session;
	}

	/** Opens the active session (a new one when there is none) and returns it. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, OpenRequest request)
	{
		if (activeSession == null)
			activeSession = new Session(activity);
		activeSession.openForRead(request);
		return activeSession;
	}

	public void openForRead(OpenRequest request)
	{
		callback = request.callback;
		grant(request.permissions);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request)
	{
		grant(request.permissions);
	}

	private void grant(List<String> asked)
	{
		for (String permission : asked)
			if (!permissions.contains(permission))
				permissions.add(permission);
		state = state.isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED;
		if (callback != null)
			callback.call(this, state, null);
	}

	/** No login activity is ever started, so no result is this session's. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public SessionState getState()
	{
		return state;
	}

	public boolean isOpened()
	{
		return state.isOpened();
	}

	public List<String> getPermissions()
	{
		return new ArrayList<String>(permissions);
	}

	/** The app's package name, which is its application id. */
	public String getApplicationId()
	{
		return applicationId;
	}
}
