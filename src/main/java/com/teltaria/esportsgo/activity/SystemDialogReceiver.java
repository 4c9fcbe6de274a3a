package com.teltaria.esportsgo.activity;

/**
 * MediaPlayerActivityTencent's receiver for the close-system-dialogs broadcast: the same as
 * CloseDialogReceiver.
 */
class SystemDialogReceiver extends CloseDialogReceiver {
    SystemDialogReceiver(MediaPlayerActivityTencent activity) {
        super(activity);
    }
}
