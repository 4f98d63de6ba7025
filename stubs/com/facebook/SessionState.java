// Stand-in for the Facebook SDK's session states (com.facebook). No token is cached between runs, so a
// new session is CREATED, never CREATED_TOKEN_LOADED.
package com.facebook;

public enum SessionState
{
	CREATED, CREATED_TOKEN_LOADED, OPENED;

	public boolean isOpened()
	{
		return this == OPENED;
	}
}
