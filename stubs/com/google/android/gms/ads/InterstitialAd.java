/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here (see README).
 * No ad is ever served: every screen takes its no-ad path.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** No ad is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
