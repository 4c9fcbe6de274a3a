/*
 * Readiness of an app and of its downloader, as four constants.
 */
package com.tencent.ad.stat;

public enum AppState {

    AppReady,
    AppNotReady,

    AppNotReadyDownloaderNotReady,
    AppNotReadyDownloaderReady;
}
