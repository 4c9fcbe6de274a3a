// Stand-in for the player SDK's EGL config preference (not available): "FASTEST" asks for
// RGB565, anything else for RGBA8888.
package com.tencent.qqlive.mediaplayer.opengl;

public class ConfigPreference {
    final boolean fastest;

    public ConfigPreference(String name) {
        this.fastest = "FASTEST".equals(name);
    }
}
