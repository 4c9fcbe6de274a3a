/*
 * Keeps the ad's mute icon and remembered volume in step with system events. On a headset plug
 * event, unplugging mutes the ad and plugging in reapplies the current volume. Music-stream volume
 * changes update currentVolume, keep the last non-zero level in restoreVolume, and select the mute
 * icon when the volume reaches zero.
 */
package com.tencent.ad.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class VolumeChangeReceiver extends BroadcastReceiver {
    final AdView host;

    VolumeChangeReceiver(AdView fromView) {
        this.host = fromView;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        if (arg1 == null) {
            return;
        }
        if (Intent.ACTION_HEADSET_PLUG.equals(arg1.getAction())) {
            // volumeFlag causes exactly one headset event to be ignored, and is then cleared.
            if (host.volumeFlag) {
                host.volumeFlag = false;
                return;
            }
            // A missing state extra gives -1, which is handled like an unplug.
            int state = arg1.getIntExtra("state", -1);
            if (state != 1) {
                host.restoreVolumeEnabled = true;
                // Keeps the level from before muting, only when it is non-zero, so a later unmute
                // can restore it.
                if (host.currentVolume > 0) {
                    host.restoreVolume = host.currentVolume;
                }
                host.setAdVolume(0);
                host.currentVolume = 0;
                host.soundIcon.setSelected(true);
            } else {
                host.setAdVolume(host.currentVolume);
                host.soundIcon.setSelected(host.currentVolume > 0 ? false : true);
            }
        } else {
            // A missing stream-type extra gives -1, which fails the music-stream check, so the
            // event is ignored.
            int streamType = arg1.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            if (streamType != AudioManager.STREAM_MUSIC) { // 3
                return;
            }
            int volume = arg1.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
            if (volume != host.currentVolume) {
                if (volume > 0) {
                    host.restoreVolume = volume;
                } else {
                    // At zero volume, restoreVolumeEnabled follows whether the mute icon was
                    // already selected.
                    host.restoreVolumeEnabled = host.soundIcon.isSelected();
                }
                host.currentVolume = volume;
                host.soundIcon.setSelected(host.currentVolume > 0 ? false : true);
            }
        }
    }
}
