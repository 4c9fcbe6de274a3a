/*
 * Holds an ad error code and message. The no-argument form gives code 0 and an empty message.
 */
package com.tencent.ad.page;

public class AdError {
    private int code = 0;
    private String message = "";

    public AdError() {
    }

    public AdError(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
