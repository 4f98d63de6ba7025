// Stand-in for Play services' cloud save client (com.google.android.gms.appstate). The "cloud" is the
// static map states (bytes per key), kept for the whole process; a test may read or clear it.
// Connected while GameHelper is signed in; calls made while not connected throw, as the real ones do.
package com.google.android.gms.appstate;

import com.google.android.gms.common.Client;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppStateClient extends Client
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_NETWORK_ERROR_STALE_DATA = 3;
	public static final int STATUS_NETWORK_ERROR_NO_DATA = 4;
	public static final int STATUS_STATE_KEY_NOT_FOUND = 2002;

	public static final Map<Integer, byte[]> states = new ConcurrentHashMap<Integer, byte[]>();

	public void loadState(OnStateLoadedListener listener, int stateKey)
	{
		byte[] data = stored(stateKey);
		listener.onStateLoaded(data == null ? STATUS_STATE_KEY_NOT_FOUND : STATUS_OK, stateKey, data);
	}

	public void updateState(int stateKey, byte[] data)
	{
		check();
		states.put(stateKey, data.clone());
	}

	public void resolveState(OnStateLoadedListener listener, int stateKey, String resolvedVersion, byte[] resolvedData)
	{
		updateState(stateKey, resolvedData);
		listener.onStateLoaded(STATUS_OK, stateKey, stored(stateKey));
	}

	private byte[] stored(int stateKey)
	{
		check();
		byte[] data = states.get(stateKey);
		return data == null ? null : data.clone();
	}

}
