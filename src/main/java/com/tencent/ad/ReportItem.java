/*
 * A Serializable report URL with an integer code and a sent flag. The flag starts false in the
 * constructor and changes only through setSent.
 */
package com.tencent.ad;

import java.io.Serializable;

public class ReportItem implements Serializable {
    private String url;
    private int code;
    private boolean sent;

    public ReportItem(String url, int code) {
        this.url = url;
        this.code = code;
        this.sent = false;
    }


    public String getUrl() {
        return url;
    }


    public void setSent(boolean sent) {
        this.sent = sent;
    }


    public int getCode() {
        return code;
    }


    public boolean isSent() {
        return sent;
    }


    /**
     * Prints the code before the URL, for example "ReportItem[3-->" followed by the URL and a
     * closing bracket.
     */
    public String toString() {
        return "ReportItem[" + this.code + "-->" + this.url + "]";
    }
}
