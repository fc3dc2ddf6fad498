/*
 * Keeps an activity and a layout; displayBanner makes a banner-size AdView with the unit id from
 * resources, adds it to the layout, then starts loading an ad.
 */
package com.garvevex.extraforall;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.garvevex.familyagecalc.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad into the given layout.
 */
public class MyAdvertisement {
    Activity activity;
    RelativeLayout adLayout;

    public MyAdvertisement(Activity activity, RelativeLayout adLayout) {
        this.activity = activity;
        this.adLayout = adLayout;
    }

    public void displayBanner() {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_id));
        // Each call adds a new AdView, so calling displayBanner twice puts two banners into the
        // layout.
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
