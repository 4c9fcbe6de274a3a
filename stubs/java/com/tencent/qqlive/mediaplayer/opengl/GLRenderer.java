// Stand-in for the player SDK's YUV renderer (not available): a plain renderer that sets the
// viewport and clears each frame to black; it releases the gate
// after each draw so the next frame can be handed over.
package com.tencent.qqlive.mediaplayer.opengl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer {
    private FrameGate gate;
    private volatile boolean stopped;

    public GLRenderer(boolean yuv) {
    }

    public void setGate(FrameGate gate) {
        this.gate = gate;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 1f);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (gl != null) {
            gl.glViewport(0, 0, width, height);
        }
    }

    public void updateFrame(byte[] y, byte[] u, byte[] v, int width, int height, int left, int top, float zoom,
            boolean mirror, int cropWidth, int cropHeight, float scaleX, float scaleY, int orientation) {
    }

    public void onDrawFrame(GL10 gl) {
        if (!stopped) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
        if (gate != null) {
            gate.release();
        }
    }

    public void stop() {
        stopped = true;
    }

    public void release() {
        gate = null;
    }
}
