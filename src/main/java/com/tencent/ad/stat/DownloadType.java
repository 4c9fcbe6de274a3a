/*
 * Two download routes: an H5 web page or an APK package.
 */
package com.tencent.ad.stat;

public enum DownloadType {

    H5,
    APK;
}
