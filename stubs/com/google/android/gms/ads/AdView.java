/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here (see README).
 * No ad is ever served: every screen takes its no-ad path.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner slot that stays empty: loadAd serves nothing. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /** The empty slot takes no room, so the screen's own views keep theirs. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
