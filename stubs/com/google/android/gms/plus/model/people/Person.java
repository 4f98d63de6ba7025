// Stand-in for a Google+ person (com.google.android.gms.plus.model.people).
package com.google.android.gms.plus.model.people;

/**
 * Holds an id and display name fixed at construction; unlike the library's Person interface, this
 * stub is a plain class.
 */
public class Person
{
	private final String id, displayName;

	public Person(String id, String displayName)
	{
		this.id = id;
		this.displayName = displayName;
	}

	public String getId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return displayName;
	}
}
