/*
 * Categories that ChannelManager assigns from numeric channel ids.
 */
package com.tencent.ad.cache;

public enum ChannelType {
	VIDEO, MUSIC, NEWS, TV, WECHAT, WUTUOBANG, OTHER;
}
