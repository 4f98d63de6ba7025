// Stand-in for the Google+ client (com.google.android.gms.plus). The people the player has in circles
// are the static list circles: empty unless a test adds one. loadVisiblePeople pages through it.
// Connected while GameHelper is signed in; calls made while not connected throw.
package com.google.android.gms.plus;

import com.google.android.gms.common.Client;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlusClient extends Client
{
	public interface OnPeopleLoadedListener
	{
		void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
	}

	public static final List<Person> circles = new CopyOnWriteArrayList<Person>();

	private static final int PAGE_SIZE = 20;

	/** The page token is the index of the page's first person; the last page has no next token. */
	public void loadVisiblePeople(OnPeopleLoadedListener listener, int orderBy, String pageToken)
	{
		check();
		int from = pageToken == null ? 0 : Integer.parseInt(pageToken);
		int to = Math.min(from + PAGE_SIZE, circles.size());
		listener.onPeopleLoaded(new ConnectionResult(ConnectionResult.SUCCESS),
				new PersonBuffer(circles.subList(Math.min(from, to), to)), to < circles.size() ? String.valueOf(to) : null);
	}
}
