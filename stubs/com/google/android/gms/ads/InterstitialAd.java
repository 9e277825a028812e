// Stand-in for Google Mobile Ads' (AdMob's) legacy InterstitialAd: keeps its ad unit and
// listener but never loads an ad, so no listener callback ever fires.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No ad service is reachable: nothing is requested. */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }
}
