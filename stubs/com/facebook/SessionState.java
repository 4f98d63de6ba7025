// Stand-in for the Facebook SDK's session states (com.facebook). No token is cached between runs, so a
// new session is CREATED, never CREATED_TOKEN_LOADED; an open one that gains permissions is OPENED_TOKEN_UPDATED.
package com.facebook;

public enum SessionState
{
	CREATED, CREATED_TOKEN_LOADED, OPENED, OPENED_TOKEN_UPDATED;

	public boolean isOpened()
	{
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}
}
