package com.tencent.qqlive.mediaplayer.bullet.protocol;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RequestRetryHandler implements HttpRequestRetryHandler
{
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context)
	{
		if (executionCount >= HttpClientFactory.maxRetryCount)
		{
			// Do not retry if over max retry count
			return false;
		}

		if (exception instanceof NoHttpResponseException)
		{
			// Retry if the server dropped connection on us
			return true;
		}

		if (exception instanceof ClientProtocolException)
		{
			return true;
		}

		HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		if (idempotent)
		{
			// Retry if the request is considered idempotent
			return true;
		}

		return false;
	}
}
