// Stand-in for the player SDK's EGL config chooser (not available): asks EGL for a window config
// with the colour sizes of the preference.
package com.tencent.qqlive.mediaplayer.opengl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigChooser {
    private final ConfigPreference preference;
    private EGLConfig config;

    public EglConfigChooser(ConfigPreference preference) {
        this.preference = preference;
    }

    public boolean chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attribs = preference.fastest
                ? new int[] {EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE}
                : new int[] {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
            return false;
        }
        config = configs[0];
        return true;
    }

    public EGLConfig getConfig() {
        return config;
    }
}
