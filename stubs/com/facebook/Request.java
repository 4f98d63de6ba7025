// Stand-in for the Facebook SDK's graph request (com.facebook). The graph is in memory: likedPageIds
// (pages the player likes, empty unless a test adds one) and feed (posts made, each a copy of the
// request's parameters). Calls need an open session; "me", GET me/likes (up to "limit" pages, with the
// user_likes permission) and POST me/feed are answered, other paths get an error.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request
{
	public interface Callback
	{
		void onCompleted(Response response);
	}

	public interface GraphUserCallback
	{
		void onCompleted(GraphUser user, Response response);
	}

	public static final List<String> likedPageIds = new CopyOnWriteArrayList<String>();
	public static final List<Bundle> feed = new CopyOnWriteArrayList<Bundle>();

	private final Session session;
	private final String graphPath;
	private final HttpMethod method;
	private final Callback callback;
	private Bundle parameters;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
	{
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.method = httpMethod;
		this.callback = callback;
	}

	public static void executeMeRequestAsync(Session session, final GraphUserCallback callback)
	{
		new RequestAsyncTask(new Request(session, "me", null, HttpMethod.GET, new Callback()
		{
			@Override
			public void onCompleted(Response response)
			{
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		})).execute();
	}

	public Bundle getParameters()
	{
		return parameters;
	}

	public void setParameters(Bundle parameters)
	{
		this.parameters = parameters;
	}

	/** Answers the call from the in-memory graph and hands the response to the callback. */
	void run()
	{
		final JSONObject answer = new JSONObject();
		String error = null;
		try
		{
			if (session == null || !session.isOpened())
				error = "No open session";
			else if (method == HttpMethod.GET && graphPath.equals("me"))
				answer.put("id", "me");
			else if (method == HttpMethod.GET && graphPath.equals("me/likes") && !session.getPermissions().contains("user_likes"))
				error = "(#10) Requires extended permission: user_likes";
			else if (method == HttpMethod.GET && graphPath.equals("me/likes"))
			{
				JSONArray data = new JSONArray();
				int limit = Integer.parseInt(parameters.getString("limit", "" + Integer.MAX_VALUE));
				for (String id : likedPageIds)
					if (data.length() < limit)
						data.put(new JSONObject().put("id", id));
				answer.put("data", data);
			}
			else if (method == HttpMethod.POST && graphPath.equals("me/feed"))
			{
				feed.add(new Bundle(parameters));
				answer.put("id", "me_" + feed.size());
			}
			else
				error = "Unknown path " + method + " " + graphPath;
		}
		catch (JSONException e)
		{
			error = e.getMessage();
		}
		GraphUser graphObject = new GraphUser()
		{
			@Override
			public JSONObject getInnerJSONObject()
			{
				return answer;
			}
		};
		Response response = error == null ? new Response(graphObject, null) : new Response(null, new FacebookRequestError(error));
		if (callback != null)
			callback.onCompleted(response);
	}
}
