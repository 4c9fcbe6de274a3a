/*
 * Unchecked exception that carries an AdError. AdService.requestAd unwraps it from an
 * ExecutionException and reports that error instead of a generic 505.
 */
package com.tencent.ad.stat;

import com.tencent.ad.page.AdError;

public class AdRequestException extends RuntimeException {

    private AdError error;

    public AdRequestException(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }
}
