/*
 * Holds platform-wide identifiers as mutable static strings. They default to one set of codes, and
 * all three switch to another set when the channel category is TV.
 */
package com.tencent.ad;

import com.tencent.ad.cache.ChannelManager;
import com.tencent.ad.cache.ChannelType;

public class PlatformConfig {
    // 不同平台sourcetype不同
    public static String sourceType = "5";
    public static String productId = "10303";
    public static String platformCode = "WL";

    static {
        if (ChannelManager.getCategory() == ChannelType.TV) {
            sourceType = "7";
            productId = "10603";
            platformCode = "TL";
        }
    }
}
