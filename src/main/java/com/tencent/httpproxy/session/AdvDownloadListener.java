/*
 * Empty listener type passed to ProxyPlayer.setAdvDownloadListener; it declares no callbacks.
 */
package com.tencent.httpproxy.session;

public interface AdvDownloadListener {
}
