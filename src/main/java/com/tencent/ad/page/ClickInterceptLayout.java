/*
 * Frame layout that intercepts every touch event before its children see it. Taps go to this
 * layout's own touch handling instead of to any child view.
 */
package com.tencent.ad.page;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class ClickInterceptLayout extends FrameLayout {
    final AdView host;

    ClickInterceptLayout(AdView fromView, Context onContext) {
        super(onContext);
        this.host = fromView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
