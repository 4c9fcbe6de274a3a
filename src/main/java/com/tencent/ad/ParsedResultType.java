package com.tencent.ad;

/**
 * What a ParsedResult holds: the play urls of one ad video.
 */
public enum ParsedResultType {
    VIDEO_URL;
}
