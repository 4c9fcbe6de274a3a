/*
 * Builds the pooled Apache HttpClient used for protocol requests, and checks whether a response is
 * text. createHttpClient sets pool and socket limits and registers the http and https schemes. It
 * then picks a proxy from the active network, sets timeouts by network kind, and attaches the
 * retry handler and keep-alive strategy. HttpClientHolder calls it lazily and again after each
 * reset, so each new client matches the network at that moment.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.tencent.qqlive.mediaplayer.config.PlayerConfig;
import com.tencent.qqlive.mediaplayer.network.NetworkUtils;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientFactory
{
	/**
	 * RequestRetryHandler reads this value and refuses any retry once the execution count reaches
	 * it.
	 */
	static int maxRetryCount = 3;

	public static DefaultHttpClient createHttpClient()
	{
		HttpParams params = new BasicHttpParams();

		// 设置连接池最大数量
		ConnManagerParams.setMaxTotalConnections(params, 100);

		// 设置每个路由最大连接数
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(50);
		// With 100 connections in total and 50 per route, two hosts can each use half the pool at
		// once.
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

		// 设置连接池最大等待时间(当连接池中没有可用连接时)
		ConnManagerParams.setTimeout(params, 1000L);

		// 设置是否启用 100-continue 握手操作, 默认启用
		HttpProtocolParams.setUseExpectContinue(params, false);

		// 设置是否从连接池中取连接时检查 socket 是否仍然有效
		HttpConnectionParams.setStaleCheckingEnabled(params, false);

		// 设置 socket buffer 大小
		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);

		// 设置协议用的方案
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		SSLSocketFactory ssf = SSLSocketFactory.getSocketFactory();
		// HTTPS connections fail unless the certificate matches the requested host name under
		// strict matching.
		ssf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		schemeRegistry.register(new Scheme("https", ssf, 443));

		// 产生连接管理器
		ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);

		// Create an HttpClient with the ThreadSafeClientConnManager.
		// This connection manager must be used if more than one thread will
		// be using the HttpClient.
		DefaultHttpClient client = new DefaultHttpClient(connManager, params);

		// Starts as denied, so a permission check that throws skips proxy setup entirely.
		int permGranted = PackageManager.PERMISSION_DENIED;
		try
		{
			permGranted = PlayerConfig.getContext().checkCallingOrSelfPermission(
					Manifest.permission.ACCESS_NETWORK_STATE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (permGranted == PackageManager.PERMISSION_GRANTED)
		{
			ConnectivityManager cm = (ConnectivityManager) PlayerConfig.getContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			// -1 matches no connectivity type, so a missing or unreadable active network falls to
			// the branch that clears the proxy.
			int curNet = -1;
			try
			{
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null)
				{
					curNet = info.getType();
				}
			}
			catch (Throwable e)
			{
			}
	
			if (curNet == ConnectivityManager.TYPE_MOBILE)
			{
				String proxyHost = Proxy.getDefaultHost();
				int proxyPort = Proxy.getDefaultPort();
	
				// On a mobile network with no system proxy configured, the route proxy is cleared.
				if (proxyHost == null || proxyPort == -1)
				{
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
				}
				else
				{
					HttpHost host = new HttpHost(proxyHost, proxyPort);
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
				}
			}
			else
			{
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
			}
		}
		
		// The connect timeout is firstPkgTimeoutInSec and the read timeout is timeoutInSec: Wi-Fi
		// 5/10 s, 3G 10/20 s, WAP 20/30 s, any other network 10/30 s. The checks run in that
		// order, so the first match wins.
		int timeoutInSec = 10;
		int firstPkgTimeoutInSec = 10;
		if (NetworkUtils.isWifi()) {
			timeoutInSec = 10;  // in seconds.
			firstPkgTimeoutInSec = 5;
		} else if (NetworkUtils.is3G()) {
			timeoutInSec = 20;
			firstPkgTimeoutInSec = 10;
		} else if (NetworkUtils.isWap()) {
			timeoutInSec = 30;
			firstPkgTimeoutInSec = 20;
		} else {
			// 其他接入方式
			timeoutInSec = 30;
			firstPkgTimeoutInSec = 10;
		}

		// Seconds are converted to milliseconds; for example, Wi-Fi gives a 5000 ms connect
		// timeout and a 10000 ms socket timeout.
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, firstPkgTimeoutInSec * 1000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, timeoutInSec * 1000);

		// 重试处理
		HttpRequestRetryHandler retryHandler = new RequestRetryHandler();
		client.setHttpRequestRetryHandler(retryHandler);

		// Keep-alive
		try
		{
			// Any failure while attaching the keep-alive strategy is swallowed, so the client is
			// still returned without it.
			client.setKeepAliveStrategy(new KeepAliveStrategy());
		}
		catch (Throwable e)
		{
		}

		return client;
	}

	/**
	 * Returns true only when the first Content-Type header value starts with lowercase "text",
	 * e.g. "text/plain; charset=utf-8". "application/json", "Text/html" or a missing header give
	 * false.
	 */
	public static boolean isTextResponse(HttpResponse response)
	{
		String contentType = null;
		Header[] headers = response.getHeaders("Content-Type");
		if (headers != null && headers.length > 0)
			for (Header header : headers)
			{
				if (header.getName().equalsIgnoreCase("Content-Type"))
				{
					contentType = header.getValue();
					break;
				}
			}

		boolean isText = contentType != null && contentType.startsWith("text");

		return isText;
	}

}
