// Stand-in for the Tencent video player SDK (TVK): the video view, a FrameLayout holding the SDK's
// render.AspectSurfaceView as the surface the player draws on. The surface fills the view, so the
// app's layout params decide the shape.
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.mediaplayer.render.AspectSurfaceView;

public class TVK_PlayerVideoView extends FrameLayout {

    private final AspectSurfaceView surfaceView;

    public TVK_PlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new AspectSurfaceView(context, false, false);
        surfaceView.setScaleMode(1);
        addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }
}
