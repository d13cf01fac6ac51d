// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves: it never has an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded, so isLoaded() is false and show() shows nothing. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
