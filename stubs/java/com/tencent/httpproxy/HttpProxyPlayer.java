// Stand-in for the download proxy's player front (not available): without the native engine it
// plays as LocalProxyPlayer does, each play id mapping to its URL.
package com.tencent.httpproxy;

import com.tencent.qqlive.mediaplayer.proxy.LocalProxyPlayer;

public class HttpProxyPlayer extends LocalProxyPlayer {
}
