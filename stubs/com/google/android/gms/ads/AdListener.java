// Stand-in for Google Mobile Ads' (AdMob's) AdListener: ad lifecycle callbacks with empty
// defaults, for subclasses to override. The stand-in InterstitialAd never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
