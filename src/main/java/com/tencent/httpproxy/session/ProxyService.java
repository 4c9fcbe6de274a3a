/*
 * Declares the proxy service's lifecycle and settings: initializing from a config, readiness, API
 * credentials, report parameters, speed limits, server URL, and stream info for each stream type.
 */
package com.tencent.httpproxy.session;

import android.content.Context;

import java.util.List;

public interface ProxyService {
    void initialize(String config, String openId, Context context);
    boolean isReady();
    void setOpenApi(String clientType, String product, String platform, String token);
    void setReportParams(List params);
    boolean isP2pEnabled();
    String getToken();
    void setEnabled(boolean enable);
    String getVersion();
    int getPriority();
    void setSpeedLimit(int type, int limit);
    void setServerUrl(String url);
    ProxyStreamInfo getStreamInfo(int streamType);
}
