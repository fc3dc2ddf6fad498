/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here (see README).
 * No ad is ever served: every screen takes its no-ad path.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
