/*
 * Sends JCE requests asynchronously and routes each response to its caller's callback.
 * sendRequestWithFlag builds a ProtocolRequest for the address from ServerSelector, records it
 * with its callback in pendingRequests, and submits it to a 20-thread pool. The request reports
 * back through onResponse, which removes the entry and invokes the callback. Network changes reset
 * the shared HTTP client, so later requests get a client built for the new network.
 */
package com.tencent.qqlive.mediaplayer.bullet.protocol;

import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.ResponseHead;
import com.tencent.qqlive.mediaplayer.network.APN;
import com.tencent.qqlive.mediaplayer.network.NetworkMonitor;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProtocolManager implements ResponseListener, NetworkMonitor.NetworkChangeListener 
{
	private static ProtocolManager instance;

	private HttpClientHolder httpClientHolder;

	static int requestSeq = 1;
	
	protected ExecutorService executor;
	/**
	 * Keyed by the ProtocolRequest's request id. Both onResponse and cancelRequest remove the
	 * entry, so each callback runs at most once.
	 */
	protected ConcurrentHashMap pendingRequests;
	
	private ProtocolManager()
	{
		httpClientHolder = new HttpClientHolder();
		executor = Executors.newFixedThreadPool(20);
		pendingRequests = new ConcurrentHashMap();
		
		NetworkMonitor.getInstance().addListener(this);
	}

	public static synchronized ProtocolManager getInstance()
	{
		if (instance == null)
		{
			instance = new ProtocolManager();
		}

		return instance;
	}

	/**
	 * Increments before returning, so the first id is 2. Past Integer.MAX_VALUE the counter wraps
	 * to negative values, and on reaching 0 it jumps to 1, so 0 is never returned.
	 */
	public synchronized static int nextRequestId()
	{
		requestSeq++;
		if (requestSeq == 0)
			requestSeq = 1;

		return requestSeq;
	}
	
	public  int sendRequest(int cmd, int flags, com.qq.taf.jce.JceStruct jceReq, final ResultCallback callback)
    {
        return sendRequestWithFlag(cmd, flags, AutoFlag.Unknown, jceReq, callback);
    }

	public int sendRequestWithFlag(int cmd, int flags, AutoFlag flag, com.qq.taf.jce.JceStruct jceReq,
			final ResultCallback callback)
	{
		// Returns -1 for a null request without sending anything; otherwise the returned value is
		// the cmd argument.
		int reqId = -1;
		if (jceReq == null)
			return reqId;

		reqId = cmd;
		
		ServerSelector.ServerAddress addr = ServerSelector.getInstance().getServerAddress();
		ProtocolRequest httpRequest = new ProtocolRequest(httpClientHolder, addr, cmd);
		httpRequest.setRequest(jceReq);
		httpRequest.setListener(this);
		httpRequest.setHeaders(new HashMap());
		httpRequest.setFlags(flags);
		httpRequest.setAutoFlag(flag.getValue());
		
		PendingRequest pendingRequest = new PendingRequest();
		pendingRequest.callback = callback;
		pendingRequest.request = httpRequest;
		pendingRequests.put(httpRequest.getRequestId(), pendingRequest);
		executor.submit(httpRequest);
		return reqId;
	}
	
    public int sendRequestDefault(int cmd, com.qq.taf.jce.JceStruct jceReq, final ResultCallback callback)
    {
        // Passes -1 as the flags value for callers that set none.
        return sendRequest(cmd, -1, jceReq, callback); 
    }
	
    public void cancelRequest(int requestId)
    {
        PendingRequest request = (PendingRequest) pendingRequests.remove(requestId);
        if (request != null)
        {
            request.request.cancel();
        }
    }

	@Override
	public void onConnectivityChanged(APN prevApn, APN currApn) 
	{
		// Shuts down the old connection pool, so the next getClient creates a client with proxy
		// and timeouts chosen for the new network.
		httpClientHolder.resetClient();
	}

	@Override
	public void onConnected(APN newApn) 
	{
		httpClientHolder.resetClient();
	}

	@Override
	public void onDisconnected(APN lastLiveApn) 
	{
		
	}

    @Override
    public void onResponse(ProtocolRequest request, int serialNo, int status, com.qq.taf.jce.JceStruct jceReq, ResponseHead responseHead, com.qq.taf.jce.JceStruct jceRsp)
    {
	    // A null result means the request was already cancelled or answered, so no callback runs.
	    PendingRequest pending = (PendingRequest) pendingRequests.remove(serialNo);
	    if (pending != null) {
            ResultCallback callback = pending.callback;
            if (callback != null)
            {
                callback.onResult(serialNo, status, jceReq, jceRsp);
            }
            
            if (jceRsp != null && jceReq != null && ProtocolUtils.getErrCode(jceRsp) != 0) 
            {
                
            }
	    }
    }
}
