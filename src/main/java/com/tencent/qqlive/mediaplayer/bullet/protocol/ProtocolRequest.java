package com.tencent.qqlive.mediaplayer.bullet.protocol;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.RequestCommand;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.ResponseCommand;
import com.tencent.qqlive.mediaplayer.bullet.protocol.jce.ResponseHead;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * One JCE request: wraps the struct in a RequestCommand, posts it to the server address and hands
 * the decoded response to the listener. The flags are the command id of the request head (-1 when
 * the caller gives none). Status 0 means success; otherwise it is the HTTP status, the response
 * head's nonzero result, or -1 when nothing usable came back.
 */
public class ProtocolRequest implements Runnable {
	private final HttpClientHolder clientHolder;
	private final ServerSelector.ServerAddress address;
	private final int requestId;
	private JceStruct request;
	private ResponseListener listener;
	private Map headers;
	private int flags = -1;
	private int autoFlag;
	private volatile boolean cancelled = false;
	private volatile HttpPost post;

	public ProtocolRequest(HttpClientHolder clientHolder, ServerSelector.ServerAddress address, int requestId) {
		this.clientHolder = clientHolder;
		this.address = address;
		this.requestId = requestId;
	}

	public void setRequest(JceStruct request) {
		this.request = request;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public void setHeaders(Map headers) {
		this.headers = headers;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setAutoFlag(int autoFlag) {
		this.autoFlag = autoFlag;
	}

	public int getRequestId() {
		return requestId;
	}

	/** A cancelled request reports nothing; one in flight is aborted. */
	public void cancel() {
		cancelled = true;
		HttpPost p = post;
		if (p != null) {
			p.abort();
		}
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		int status = -1;
		ResponseHead head = null;
		JceStruct response = null;
		try {
			RequestCommand command = ProtocolUtils.buildRequestCommand(flags, requestId, request, 0);
			post = new HttpPost("http://" + address.host + ":" + address.port + "/");
			post.setHeader("Content-Type", "application/octet-stream");
			post.setHeader("Auto-Flag", String.valueOf(autoFlag));
			if (headers != null) {
				for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					post.setHeader(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
			post.setEntity(new ByteArrayEntity(ProtocolUtils.encodeRequest(command)));
			HttpResponse httpResponse = clientHolder.getClient().execute(post);
			int code = httpResponse.getStatusLine().getStatusCode();
			byte[] body = httpResponse.getEntity() != null ? EntityUtils.toByteArray(httpResponse.getEntity()) : null;
			if (code != 200) {
				status = code;
			} else {
				ResponseCommand rsp = ProtocolUtils.parseResponseCommand(body);
				if (rsp != null) {
					head = rsp.head;
					status = head.result;
					if (status == 0) {
						response = ProtocolUtils.decodeResponse(request, rsp.body, null);
						if (response == null) {
							status = -1;
						}
					}
				}
			}
		} catch (Exception e) {
			status = -1;
		}
		if (!cancelled && listener != null) {
			listener.onResponse(this, requestId, status, request, head, response);
		}
	}
}
