/*
 * A TextureView that follows the same sizing rules as AspectSurfaceView. onMeasure fits, covers,
 * stretches or grows one side from the video size and scale mode, then multiplies the result by
 * the scale factor.
 */
package com.tencent.qqlive.mediaplayer.render;

import android.content.Context;
import android.view.TextureView;

public class AspectTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;
    private int scaleMode = 0;
    private float scale = 1.0f;

    public AspectTextureView(Context context) {
        super(context);
        // The view starts non-opaque with alpha 0, so nothing it draws shows until its alpha is
        // raised.
        this.setOpaque(false);
        this.setAlpha(0);
        this.setScaleX(1.0001f);
        this.setScaleY(1.0001f);
    };
    
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        scale = 1.0f;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setScale(int videoWidth, int videoHeight, float size) {
        // A positive size switches to mode 0 with that factor; a later setScaleMode call puts the
        // factor back to 1.
        if (size > 0.0f) {
            scaleMode = 0;
            scale = size;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Mode 2 covers the box, mode 4 only widens and mode 3 only heightens; for example,
            // 1920x1080 in 1000x1000 becomes 1777x1000 in mode 2.
            if (scaleMode == 2) {
                if (videoWidth * height > videoHeight * width) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height < videoHeight * width) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (scaleMode == 1) {
                // 填充,拉伸,不管video的宽高比例
            } else if (scaleMode == 4) {
                if (videoWidth * height > videoHeight * width) {
                    width = height * videoWidth / videoHeight;
                }
            } else if (scaleMode == 3) {
                if (videoWidth * height < videoHeight * width) {
                    height = width * videoHeight / videoWidth;
                }
            } else {
                // The default fit turns the same input into 1000x562.
                if (videoWidth * height > videoHeight * width) {
                    height = width * videoHeight / videoWidth;
                } else if (videoWidth * height < videoHeight * width) {
                    width = height * videoWidth / videoHeight;
                }
            }
        }
        // The factor is applied last and truncated, so a scale of 1.5 on 1000x562 gives 1500x843.
        setMeasuredDimension((int) (width * scale), (int) (height * scale));

    }
}
