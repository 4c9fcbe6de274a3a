/*
 * Runs the GL side of GLTextureView on its own thread, started from onSurfaceTextureAvailable. It
 * builds an EGL display, config, context and window surface on the view's SurfaceTexture and
 * stores them in the view's fields, so destroyGL can release them later. It then draws frames from
 * the shared FrameParams while the view's state is 2. On exit it stops and releases the renderer
 * and tears down EGL.
 */
package com.tencent.qqlive.mediaplayer.render;

import android.opengl.GLUtils;

import com.tencent.qqlive.mediaplayer.opengl.ConfigPreference;
import com.tencent.qqlive.mediaplayer.opengl.EglConfigChooser;
import com.tencent.qqlive.mediaplayer.opengl.GLRenderer;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

class RenderThread extends Thread {
	final GLTextureView glView;

	RenderThread(GLTextureView view) {
		this.glView = view;
	}

	@Override
	public void run() {
		// The renderer is created before EGL setup, so the teardown at the end still finds it when
		// setup throws.
		glView.renderer = new GLRenderer(true);
		glView.renderer.setGate(glView.gate);

		boolean ready = false;
		try {
			glView.egl = (EGL10) EGLContext.getEGL();
			glView.display = glView.egl
					.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

			if (glView.display == EGL10.EGL_NO_DISPLAY) {
				throw new Exception("eglGetdisplay failed : "
						+ GLUtils.getEGLErrorString(glView.egl.eglGetError()));
			}

			int[] version = new int[2];
			if (!glView.egl.eglInitialize(glView.display, version)) {
				throw new Exception("eglInitialize failed : "
						+ GLUtils.getEGLErrorString(glView.egl.eglGetError()));
			}

			int attribList[] = new int[] { 0x3020, -1, 0x3021, 0, 0x3022, 5,
					0x3023, 6, 0x3024, 5, 0x3040, 4, 0x3033, 4, 12344 };

			boolean b = false;
			EGLConfig configs[] = new EGLConfig[1];
			// Config choice tries the FASTEST preference first, then BEST, then a plain
			// eglChooseConfig with attribList; only a failure of that last step aborts setup.
			EglConfigChooser chooser = new EglConfigChooser(new ConfigPreference("FASTEST"));
			b = chooser.chooseConfig(glView.egl, glView.display);
			if (b) {
				configs[0] = chooser.getConfig();
			} else {
				Logger.log("QQLiveGLTextureView.java", 0, 10, "MediaPlayerMgr",
						"setEGLConfigChooser, unable to find fastest EGL config, need not set chooser");

				chooser = new EglConfigChooser(new ConfigPreference("BEST"));
				b = chooser.chooseConfig(glView.egl, glView.display);

				if (!b) {
					Logger.log("QQLiveGLTextureView.java", 0, 10, "MediaPlayerMgr",
							"setEGLConfigChooser, unable to find best EGL config, need not set chooser");
					int nConfigs[] = new int[1];
					b = glView.egl.eglChooseConfig(glView.display, attribList,
							configs, 1, nConfigs);
					if (!b)
						throw new Exception(
								"eglChooseConfig failed : "
										+ GLUtils.getEGLErrorString(glView.egl
												.eglGetError()));
				} else {
					configs[0] = chooser.getConfig();
				}
			}

			int[] attr = new int[] { 12440, 2,
					12344 };
			glView.context = glView.egl.eglCreateContext(glView.display,
					configs[0], EGL10.EGL_NO_CONTEXT, attr);
			// The window surface wraps the SurfaceTexture that onSurfaceTextureAvailable stored
			// before it started this thread.
			glView.surface = glView.egl.eglCreateWindowSurface(glView.display,
					configs[0], glView.surfaceTexture, null);

			if (glView.surface == EGL10.EGL_NO_SURFACE
					|| glView.context == EGL10.EGL_NO_CONTEXT) {
				int error = glView.egl.eglGetError();
				if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
					throw new Exception(
							"eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
				}
				throw new Exception("eglCreateWindowSurface failed : "
						+ GLUtils.getEGLErrorString(error));
			}

			// Making the context current ties it to this thread, so the GL calls below and in the
			// loop must run here.
			if (!glView.egl.eglMakeCurrent(glView.display, glView.surface,
					glView.surface, glView.context)) {
				throw new Exception("eglMakeCurrent failed : "
						+ GLUtils.getEGLErrorString(glView.egl.eglGetError()));
			}

			glView.gl = glView.context.getGL();
			glView.renderer.onSurfaceCreated((GL10) glView.gl, configs[0]);
			glView.renderer.onSurfaceChanged((GL10) glView.gl, glView.width,
					glView.height);
			glView.renderer.setGate(glView.gate);
			Logger.log("QQLiveGLTextureView.java", 0, 40, "MediaPlayerMgr",
					"--------initGL-------");
			ready = true;
		} catch (Exception ex) {
			// A setup failure is logged; the thread then skips the loop and goes to
			// teardown.
			Logger.logException("MediaPlayerMgr", ex);
		}

		// The loop ends once onSurfaceTextureDestroyed sets state to 3.
		while (ready && glView.state == 2) {
			if (glView.frameParams.isReady()) {
				// Waits on idleGate, which setFrameData releases after storing each frame; pause,
				// stop and destroy also release it so the wait can end.
				glView.idleGate.acquire();
				glView.renderer.updateFrame(glView.frameParams.yPlane,
						glView.frameParams.uPlane, glView.frameParams.vPlane,
						glView.frameParams.width, glView.frameParams.height,
						glView.frameParams.left, glView.frameParams.top,
						glView.frameParams.zoom, glView.frameParams.mirror,
						glView.frameParams.cropWidth,
						glView.frameParams.cropHeight,
						glView.frameParams.scaleX, glView.frameParams.scaleY,
						glView.frameParams.orientation);
				glView.gl = glView.context.getGL();
				glView.renderer.onDrawFrame((GL10) glView.gl);
			
				// Swapping buffers presents the drawn frame on the TextureView.
				glView.egl.eglSwapBuffers(glView.display, glView.surface);
			}
		}
		if (glView.renderer != null) {
			glView.renderer.stop();
			glView.renderer.release();
		}
		// destroyGL also clears FrameParams, so a restarted thread draws nothing until the next
		// complete set.
		glView.destroyGL();
	}
}
