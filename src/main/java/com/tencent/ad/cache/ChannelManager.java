/*
 * Keeps the current channel id in static state and derives a ChannelType from it on each set, so
 * getCategory reflects the last setChannelId call.
 */
package com.tencent.ad.cache;

public class ChannelManager {
	public static String channelLabel = "";
	private static ChannelType category = ChannelType.VIDEO;
	private static String channelId = "0";
	public static String domain = "";

	public static final String getChannelId() {
		return channelId;
	}

	public static final void setChannelId(String id) {
		channelId = id;

		int value = 0;

		if (StringUtils.isNumeric(id))
			value = Integer.parseInt(id);

		// Ids 100 and 200 or more give TV, and 0 to 4 give their own types. Any other number gives
		// OTHER, so "150" gives OTHER. An id that StringUtils.isNumeric rejects leaves value at 0
		// and gives VIDEO.
		if ((value == 100) || (value >= 200)) {

			category = ChannelType.TV;
		} else
			switch (value) {
			case 0:
				category = ChannelType.VIDEO;
				break;
			case 1:
				category = ChannelType.MUSIC;
				break;
			case 2:
				category = ChannelType.NEWS;
				break;
			case 3:
				category = ChannelType.WECHAT;
				break;
			case 4:
				category = ChannelType.WUTUOBANG;
				break;
			default:
				category = ChannelType.OTHER;
			}
	}

	public static final ChannelType getCategory() {
		return category;
	}
}
