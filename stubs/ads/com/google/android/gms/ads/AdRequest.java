/*
 * Stand-in for the ad SDK's AdRequest (the real ad service is not rebuilt here): a request that
 * carries nothing, made by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
