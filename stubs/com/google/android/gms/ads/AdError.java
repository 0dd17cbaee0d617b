/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): serves no ad.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
