// Stand-in for AppLovin MAX's MaxAdListener: the full-screen/banner ad lifecycle callbacks the
// app implements. The stand-in ad objects never load an ad, so these are never called.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayFailed(MaxAd ad, int errorCode);
}
