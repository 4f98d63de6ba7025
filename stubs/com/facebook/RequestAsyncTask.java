// Stand-in for the Facebook SDK's request task (com.facebook): the graph call is answered from memory,
// so execute() only queues it on the main thread, where its callback runs as in the real SDK.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask
{
	private final Request request;

	public RequestAsyncTask(Request request)
	{
		this.request = request;
	}

	public RequestAsyncTask execute()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				request.run();
			}
		});
		return this;
	}
}
