package com.google.android.gms.ads;

/** Plain stand-in for Google Mobile Ads (not served): a request that asks for nothing. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
