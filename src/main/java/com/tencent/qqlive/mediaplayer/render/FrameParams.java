/*
 * A single shared holder for the latest YUV frame and its draw parameters, filled by
 * GLTextureView.setFrameData and read by RenderThread. getInstance creates it lazily, so every
 * caller shares one instance.
 */
package com.tencent.qqlive.mediaplayer.render;

public class FrameParams {
	private static FrameParams instance = null;

	public static FrameParams getInstance() {
		if (instance == null) {
			instance = new FrameParams();
		}
		return instance;
	}

	public void set(byte[] yPlane, byte[] uPlane, byte[] vPlane, int width,
			int height, int left, int top, float zoom, boolean mirror,
			int cropWidth, int cropHeight, float scaleX, float scaleY,
			int orientation) {
		// A call with any null plane is dropped, leaving the previous frame and the empty flag
		// untouched; the arrays are stored by reference.
		if (yPlane != null && uPlane != null && vPlane != null) {
			this.yPlane = yPlane;
			this.uPlane = uPlane;
			this.vPlane = vPlane;
			this.left = left;
			this.top = top;
			this.width = width;
			this.height = height;
			this.zoom = zoom;
			this.mirror = mirror;
			this.cropWidth = cropWidth;
			this.cropHeight = cropHeight;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.orientation = orientation;
			empty = false;
		}
	}

	public boolean isReady() {
		// True only after a complete set and before the next clear.
		return yPlane != null && uPlane != null && vPlane != null && !empty;
	}

	public void clear() {
		yPlane = null;
		uPlane = null;
		vPlane = null;
		left = 0;
		top = 0;
		width = 0;
		height = 0;
		zoom = 0;
		mirror = false;
		cropWidth = 0;
		cropHeight = 0;
		// The scale fields reset to 1 rather than 0, matching their field defaults.
		scaleX = 1.0F;
		scaleY = 1.0F;
		orientation = 0;
		empty = true;
	}

	public byte yPlane[] = null;
	public byte uPlane[] = null;
	public byte vPlane[] = null;
	public int left;
	public int top;
	public int width;
	public int height;
	public float zoom;
	public boolean mirror;
	public int cropWidth;
	public int cropHeight;
	public float scaleX = 1.0F;
	public float scaleY = 1.0F;
	public int orientation;
	public boolean empty = true;

}
