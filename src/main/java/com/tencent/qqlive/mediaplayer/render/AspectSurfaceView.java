/*
 * A SurfaceView that picks its size in onMeasure from the video size given to setVideoSize and a
 * scale mode, then multiplies both sides by a scale factor. setScaleMode puts the factor back to
 * 1, while setScale with a positive size forces mode 0 and keeps that factor, so whichever of the
 * two runs later wins.
 */
package com.tencent.qqlive.mediaplayer.render;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AspectSurfaceView extends SurfaceView {
    
    private int videoWidth;
    private int videoHeight;
    private int scaleMode = 0;
    private float scale = 1.0f;

    public AspectSurfaceView(Context context, boolean zOrderOnTop, boolean zOrderMediaOverlay) {
        super(context);
        scale = 1.0f;
        scaleMode = 0;
        
        if (zOrderOnTop) {
            this.setZOrderOnTop(zOrderOnTop);
        }
        if (zOrderMediaOverlay) {
            this.setZOrderMediaOverlay(zOrderMediaOverlay);
        }
        // The surface format is transparent, and each z-order flag is applied only when it is
        // passed as true.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        scale = 1.0f;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setScale(int videoWidth, int videoHeight, float size) {
        // A size of zero or below is ignored, leaving both mode and scale unchanged.
        if (size > 0.0f) {
            scaleMode = 0;
            scale = size;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("@@@@", "onMeasure");
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY and uses the video size only
        // when the spec is unspecified; with no video size set, the spec size is kept as is.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (scaleMode == 2) {
                // Mode 2 grows one side so the video covers the box: a 1920x1080 video in a
                // 1000x1000 box gives width 1000*1920/1080 = 1777 and height 1000.
                if (videoWidth * height > videoHeight * width) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height < videoHeight * width) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (scaleMode == 1) {
                // 填充,拉伸,不管video的宽高比例
            } else if (scaleMode == 4) {
                // Mode 4 only widens, for a video wider than the box; mode 3 below only heightens,
                // for a taller one.
                if (videoWidth * height > videoHeight * width) {
                    width = height * videoWidth / videoHeight;
                }
            } else if (scaleMode == 3) {
                if (videoWidth * height < videoHeight * width) {
                    height = width * videoHeight / videoWidth;
                }
            } else {
                // Mode 0 and any unlisted mode fit the video inside the box: the same input gives
                // height 1000*1080/1920 = 562 and width 1000.
                if (videoWidth * height > videoHeight * width) {
                    height = width * videoHeight / videoWidth;
                } else if (videoWidth * height < videoHeight * width) {
                    width = height * videoWidth / videoHeight;
                }
            }
        }
        setMeasuredDimension((int) (width * scale), (int) (height * scale));

    }
}
