// Stand-in piece shared by the Play services client stand-ins (games, cloud save, Google+): whether the
// client is connected, which GameHelper sets on sign-in and sign-out; calls made while not connected
// throw, as the real ones do.
package com.google.android.gms.common;

public abstract class Client
{
	private boolean connected;

	public void connect()
	{
		connected = true;
	}

	public void disconnect()
	{
		connected = false;
	}

	public boolean isConnected()
	{
		return connected;
	}

	protected void check()
	{
		if (!connected)
			throw new IllegalStateException(getClass().getSimpleName() + " is not connected");
	}
}
