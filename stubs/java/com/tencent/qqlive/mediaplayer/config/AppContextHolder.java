// Stand-in for the player SDK's context holder (not available): finds the running application
// through the framework's ActivityThread, as the host never hands the SDK a context here.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

public class AppContextHolder {
    private static Context context;

    public static synchronized Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = (Context) app;
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                return null;
            }
        }
        return context;
    }
}
