package com.tencent.qqlive.mediaplayer.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.tencent.qqlive.mediaplayer.opengl.FrameGate;
import com.tencent.qqlive.mediaplayer.opengl.GLRenderer;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/*
 * EGL 提供的类和函数准备好了与所使用的底层本地平台窗口系统的通信机制。由于OpenGL ES是图形库，所以它排除了与诸如窗口管理、
 * 事件处理(输入设备事件除外)等功能。 EGL 并不直接提供给应用程序接口，而是由 OpenGL ES 或者其它图形渲染API（如OpenVG）
 * 来调用，以取得 EGL 提供的功能和服务。 当利用 OpenGL ES 进行绘图时，需要经过以下的流程：
 * 
 * EGL 初始化，获得 EGL 显示连接; 确定可用的 Surface 配置; 创建 Surface; 创建 Context，并将 Context 与 Surface
 * 绑定，激活 Context; 调用 OpenGL ES 绘制图形，保存 Context 的状态; 将 Context 与 Surface 解除绑定; 销毁
 * Context、Surface，终止 EGL 连接。 为了控制 OpenGL ES 和底层窗口系统的交互，程序必须先要创建至少一个 EGL surface。
 * 在 EGL 术语中，有以下 3 种类型的 surface：
 * 
 * Window surface：大多数情况下，应用程序需要在屏幕上画东西。可以在 EGL 创建一个 Window surface，并且其实现是基于底层本地 OS
 * 本地窗口的。从窗口的角度来说，它只是一个窗口接口的抽象。 Pixmap surface：在某些情况下，画到外屏反而是更好的选择。本地 Bitmap 类似于
 * Win32 的 DIB 或者是 X window 的 pixmaps，所以取名为 pixmap。前面也说过，EGL
 * surface可能是两种buffer的一种：一种是surface buffer，和窗口相关，这可能是OpenGL
 * ES应用程序的默认buffer；另外一种则是一个内存中的buffer,通常用纹理映射到应用程序中，称为纹理 buffer。 Pbuffer
 * surface：Pbuffer 是为了解决离屏渲染问题而提出来的。Pbuffer surface 是OpenGL ES
 * 的扩展规范，它提供了比 pixmap 更加快速并且容易使用的离屏绘制方法。Pbuffer是内存中的一块缓冲区，它没有与它关联的实际对象
 * (frame buffer、图片或其他都不是)。但是提供了 OpenGL ES surface
 * 的所有功能来管理这一块内存，使它看起来像一片虚拟的显示屏幕。
 */

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

	SurfaceTexture surfaceTexture;
	GLRenderer renderer;
	EGL10 egl;
	GL gl;
	int width;
	int height;

	EGLDisplay display = EGL10.EGL_NO_DISPLAY;

	/**
	 * EGL Context : 表示 OpenGL ES 的状态机，它会存储 OpenGL ES 所需要的数据、设定值、状态等等。
	 * 
	 */
	EGLContext context = EGL10.EGL_NO_CONTEXT;

	/**
	 * 控制图像渲染输出的 Surface，可以是 Window、Pixmap 或者 Pbuffer 中之一
	 */
	EGLSurface surface = EGL10.EGL_NO_SURFACE;

	/**
	 * gate starts with 1 permit and idleGate with 0; setFrameData takes a gate permit and then
	 * gives one to idleGate, which the render loop waits on.
	 */
	FrameGate gate = null;

	/**
	 * 0: init 1: created 2: running 3: finish
	 */
	int state = 0;
	Thread renderThread = null;
	FrameParams frameParams = FrameParams.getInstance();
	FrameGate idleGate;
	private int videoWidth;
	private int videoHeight;
	private float scale;
	private float maxScale;
	private int rotation = 0;

	/**
	 * Releasing both gates wakes a blocked setFrameData caller and the render loop.
	 */
	public void pauseRendering() {
		gate.release();
		idleGate.release();
	}

	/**
	 * Clears the video size and scale, so later frames carry crop 0x0 and scale 1 until
	 * setVideoParams runs again.
	 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
		videoWidth = 0;
		videoHeight = 0;
		scale = 1.0f;
	}

	public void setBaseSize(int width, int height) {

	}
	
	
	/**
	 * A size below 1 becomes 1, so 0.5 gives 1.0 and 2.0 gives 2.0; scale and maxScale become
	 * scaleX and scaleY of each frame, and rotation is reset to 0.
	 */
	public void setVideoParams(int videoWidth, int videoHeight, float size) {
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		if (size < 1.0f) {
			this.maxScale = 1.0f;
			this.scale = 1.0f;
		} else {
			this.maxScale = size;
			this.scale = size;
		}
		rotation= 0;
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		Logger.log(
						"QQLiveGLTextureView.java",
						0,
						40,
						"MediaPlayerMgr",
						(new StringBuilder())
								.append("--------onSurfaceTextureSizeChanged-------")
								.append(width).append(" ").append(height)
								.toString());
		// Stored so the render thread's setup uses the latest size.
		this.width = width;
		this.height = height;
		this.surfaceTexture = surface;

		if (renderer != null) {
			renderer.onSurfaceChanged((GL10) gl, width, height);
		}
	}

	public void setFrameData(byte[] yData, byte[] uData, byte[] vData,
			int width, int height, int left, int top, float zoom, boolean mirror) {
		// Blocks until a gate permit is free; with one initial permit, one frame is handed over
		// per release.
		gate.acquire();
		frameParams.set(yData, uData, vData, width, height, left, top,
				zoom, mirror, videoWidth, videoHeight, scale, maxScale, rotation);
		idleGate.release();
	}

	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// State 3 ends the render loop, and both gates are released so neither thread stays
		// blocked.
		state = 3;
		surfaceTexture = null;
		gate.release();
		idleGate.release();
		Logger.log("QQLiveGLTextureView.java", 0,
				40, "MediaPlayerMgr",
				"--------onSurfaceTextureDestroyed-------");
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}

	public void stopRendering() {
		gate.release();
		idleGate.release();
	}

	public GLTextureView(Context context) {
		super(context);
		gate = new FrameGate(1);
		idleGate = new FrameGate(0);
		state = 1;
		scale = 1.0f;
		maxScale = 1.0f;
		rotation = 0;
		this.setOpaque(false);
		// Starts non-opaque at alpha 0, so the view stays invisible until the alpha is raised.
		this.setAlpha(0);
		this.setSurfaceTextureListener(this);
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
			int width, int height) {
		// State 2 must be set before the thread starts, or its loop would exit at once.
		state = 2;
		this.width = width;
		this.height = height;
		Logger.log(
						"QQLiveGLTextureView.java",
						0,
						40,
						"MediaPlayerMgr",
						(new StringBuilder())
								.append("--------onSurfaceTextureAvailable-------")
								.append(width).append(" ").append(height)
								.toString());
		this.surfaceTexture = surfaceTexture;
		renderThread = new RenderThread(this);
		renderThread.start();
	}

	public void destroyGL() {
		// egl is null only if setup never fetched the EGL object; then only frameParams is
		// cleared.
		if (egl != null) {
			egl.eglDestroyContext(display, context);
			egl.eglDestroySurface(display, surface);
			context = EGL10.EGL_NO_CONTEXT;
			surface = EGL10.EGL_NO_SURFACE;
		}
		// Clearing makes isReady() false, so no stale planes are drawn after teardown.
		frameParams.clear();
		Logger.log("QQLiveGLTextureView.java", 0,
				40, "MediaPlayerMgr",
				"--------destoryGL-------");
	}
}
