/*
 * Lazily creates one shared client. A reset shuts down its connection pool so the next getClient
 * builds a fresh one; both methods synchronize on the holder.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHolder
{
	private DefaultHttpClient client;

	public HttpClientHolder()
	{
		client = null;
	}

	public synchronized DefaultHttpClient getClient()
	{
		if (client == null)
		{
			client = HttpClientFactory.createHttpClient();
		}

		return client;
	}

	public synchronized void resetClient()
	{
		if (client != null)
		{
			client.getConnectionManager().shutdown();
		}
		client = null;
	}
}
