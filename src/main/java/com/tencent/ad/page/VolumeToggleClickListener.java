/*
 * Toggles the ad's sound on click. It flips the mute icon, then mutes when the volume is above
 * zero and otherwise restores the remembered restoreVolume.
 */
package com.tencent.ad.page;

import android.view.View;

import com.tencent.ad.cache.Logger;

class VolumeToggleClickListener implements View.OnClickListener {
    final AdView host;

    VolumeToggleClickListener(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onClick(View v) {
        Logger.logVerbose("onClick : " + host.currentVolume);
        host.soundIcon.setSelected(!host.soundIcon.isSelected());
        if (host.currentVolume > 0) {
            host.setAdVolume(0);
        } else {
            host.setAdVolume(host.restoreVolume);
        }
    }
}
