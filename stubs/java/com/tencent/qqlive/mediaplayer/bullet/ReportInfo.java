// Stand-in for the player SDK's report context (not available): one session id per process; the
// host sets no channel, page or entry, so those are empty.
package com.tencent.qqlive.mediaplayer.bullet;

import java.util.UUID;

public class ReportInfo {
    private static final String sessionId = UUID.randomUUID().toString();

    public static String getChannelId() { return ""; }

    public static String getModuleId() { return ""; }

    public static String getSessionId() { return sessionId; }

    public static String getPageId() { return ""; }

    public static String getRefPageId() { return ""; }

    public static String getEntryId() { return ""; }

    public static String getRefEntryId() { return ""; }

    public static String getExtraInfo() { return ""; }
}
