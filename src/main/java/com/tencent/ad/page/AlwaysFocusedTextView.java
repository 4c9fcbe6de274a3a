/*
 * Text view whose isFocused always returns true, so TextView behaviour that depends on focus runs
 * as if it had focus.
 */
package com.tencent.ad.page;

import android.content.Context;
import android.widget.TextView;

class AlwaysFocusedTextView extends TextView {
    final AdView host;

    AlwaysFocusedTextView(AdView fromView, Context onContext) {
        super(onContext);
        this.host = fromView;
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
