/*
 * Describes one click link to report: its URL, whether it is the main or the landing link, and
 * whether it came from the API or the SDK. It is Serializable, so it can be stored or passed as an
 * object. toString turns the two codes into short tags for logs.
 */
package com.tencent.ad;

import java.io.Serializable;

public class ReportClickItem implements Serializable {
    public static final int SOURCE_API = 1;
    public static final int SOURCE_SDK = 2;
    public static final int LINK_MAIN = 1;
    public static final int LINK_LANDING = 2;
    private String url;
    private int linkType;
    private int sourceType;

    {
        sourceType = SOURCE_API;
    }


    public ReportClickItem() {

    }


    public int getLinkType() {
        return linkType;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }


    public int getSourceType() {
        return sourceType;
    }


    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }


    public String getUrl() {
        return url;
    }


    /**
     * Produces, for example, "ReportClickItem[SDK-LP->" followed by the URL for source 2 and link
     * 2; codes outside the constants print as U and NP.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ReportClickItem[");
        if (sourceType == SOURCE_API) {
            sb.append("API");
        } else if (sourceType == SOURCE_SDK) {
            sb.append("SDK");
        } else {
            sb.append("U");
        }
        sb.append("-");
        if (linkType == LINK_MAIN) {
            sb.append("MP");
        } else if (linkType == LINK_LANDING) {
            sb.append("LP");
        } else {
            sb.append("NP");
        }
        sb.append("->").append(url);
        return sb.toString();
    }
}
