package com.google.android.gms.ads;

import android.content.Context;

/** Plain stand-in for Google Mobile Ads (not served): initialising does nothing. */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
