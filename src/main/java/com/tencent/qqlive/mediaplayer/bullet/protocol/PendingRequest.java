package com.tencent.qqlive.mediaplayer.bullet.protocol;

/**
 * A sent request and the callback that gets its result, kept by ProtocolManager under the request
 * id until the response arrives or the request is cancelled.
 */
class PendingRequest {
	ResultCallback callback;
	ProtocolRequest request;
}
