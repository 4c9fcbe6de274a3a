/*
 * Enumerates ad sources: the normal case and two specially named ones.
 */
package com.tencent.ad.page;

/**
 * 广告来源
 */
public enum AdSourceType {
    NORMAL, WARNER, HBO,
}
