// Stand-in for the Twitter service MainActivity signs in to, posts to and asks about follows (the
// service can't be reached from here). A signed-in session answers from the static lists: following
// (accounts the player follows, empty unless a test adds one) and posts (statuses posted, in order).
package com.twitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Twitter
{
	public static final List<String> following = new CopyOnWriteArrayList<String>();
	public static final List<String> posts = new CopyOnWriteArrayList<String>();

	private Twitter()
	{
	}

	/** Signs the player in; the answer is the session. */
	public static Twitter signIn()
	{
		return new Twitter();
	}

	/** Posts a status; an empty one is refused. */
	public boolean post(String status)
	{
		if (status == null || status.trim().isEmpty())
			return false;
		posts.add(status);
		return true;
	}

	public boolean follows(String account)
	{
		return following.contains(account);
	}
}
