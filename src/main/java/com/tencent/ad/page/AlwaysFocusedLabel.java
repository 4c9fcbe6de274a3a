/*
 * Text view that always reports itself focused, whatever the real focus is, so focus-dependent
 * TextView behaviour stays active.
 */
package com.tencent.ad.page;

import android.content.Context;
import android.widget.TextView;

class AlwaysFocusedLabel extends TextView {
    final AdView host;

    AlwaysFocusedLabel(AdView fromView, Context onContext) {
        super(onContext);
        this.host = fromView;
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
