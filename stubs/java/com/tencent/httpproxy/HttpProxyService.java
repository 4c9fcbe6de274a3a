// Stand-in for the download proxy's service (not available): keeps the settings it is given;
// without the native engine it has no P2P and no stream info.
package com.tencent.httpproxy;

import android.content.Context;

import com.tencent.httpproxy.session.ProxyService;
import com.tencent.httpproxy.session.ProxyStreamInfo;

import java.util.List;

/**
 * isReady turns true once initialize gets a non-null config; setOpenApi stores a null token as the
 * empty string getToken returns; the remaining queries give fixed answers.
 */
public class HttpProxyService implements ProxyService {
    private String config;
    private String token = "";
    private List reportParams;
    private boolean enabled = true;
    private String serverUrl;
    private int speedLimitType;
    private int speedLimit;

    @Override
    public void initialize(String config, String openId, Context context) {
        this.config = config;
    }

    @Override
    public boolean isReady() {
        return config != null;
    }

    @Override
    public void setOpenApi(String clientType, String product, String platform, String token) {
        this.token = token == null ? "" : token;
    }

    @Override
    public void setReportParams(List params) {
        this.reportParams = params;
    }

    @Override
    public boolean isP2pEnabled() {
        return false;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public String getVersion() {
        return "0";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void setSpeedLimit(int type, int limit) {
        this.speedLimitType = type;
        this.speedLimit = limit;
    }

    @Override
    public void setServerUrl(String url) {
        this.serverUrl = url;
    }

    @Override
    public ProxyStreamInfo getStreamInfo(int streamType) {
        return null;
    }
}
