/*
 * Click handler that only dismisses the dialog; the optional update dialog uses it for its cancel
 * button.
 */
package com.teltaria.esportsgo.liveroom;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
