/*
 * Touch listener whose onTouch returns true for every event, marking each one as consumed.
 */
package com.tencent.ad.page;

import android.view.MotionEvent;
import android.view.View;

class TouchSwallowListener implements View.OnTouchListener {
    final AdView host;

    TouchSwallowListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
