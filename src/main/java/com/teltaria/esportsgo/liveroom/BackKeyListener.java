/*
 * Consumes Back key events on a dialog by returning true, so Back cannot close it; other keys pass
 * through.
 */
package com.teltaria.esportsgo.liveroom;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
