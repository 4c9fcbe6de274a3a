/*
 * Describes one outgoing API call: a base URL fixed at construction, a parameter map and a
 * signature, plus secure and enabled flags. It only stores values. The map is kept by reference,
 * so later changes to it show through getParams.
 */
package com.tencent.ad;

import java.util.Map;

public class ApiRequest {
    /**
     * Raw Map, so keys and values are unchecked; AidInfo fills it with String keys and String
     * values.
     */
    private Map params;
    private String sign;
    private String baseUrl;
    private boolean secure;
    private boolean enabled;
    private int count;
    private String version;

    public ApiRequest(String url) {
        this.baseUrl = url;
    }


    public String getBaseUrl() {
        return baseUrl;
    }


    public void setSign(String sign) {
        this.sign = sign;
    }


    public void setParams(Map params) {
        this.params = params;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public String getSign() {
        return sign;
    }


    public void setSecure(boolean secure) {
        this.secure = secure;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public boolean isSecure() {
        return secure;
    }


    public Map getParams() {
        return params;
    }


    public int getCount() {
        return count;
    }


    public String getVersion() {
        return version;
    }
}
