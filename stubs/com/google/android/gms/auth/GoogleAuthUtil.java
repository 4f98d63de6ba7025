// Stand-in for Play services' OAuth token source (com.google.android.gms.auth): hands out a fresh
// token; nothing is asked of a server.
package com.google.android.gms.auth;

import android.content.Context;

import java.util.UUID;

public class GoogleAuthUtil
{
	public static String getToken(Context context, String accountName, String scope)
	{
		return UUID.randomUUID().toString();
	}
}
