// Stand-in for AppLovin MAX's MaxInterstitialAd: never loads an ad, so isReady() is always false
// and showAd() shows nothing.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** No ad service is reachable: nothing is requested. */
    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    /** There is never a loaded ad to show. */
    public void showAd() {
    }
}
