/*
 * AdManager.init attaches this listener to the shared interstitial. It starts the next load after
 * the ad is closed or fails to show, and ignores every other event.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public final class InterstitialAdListener implements MaxAdListener {

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Reads the static field when the event fires, so it reloads the ad that init most
        // recently created.
        AdManager.interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        // A failed display triggers a fresh load, so a later showAd can find a ready ad.
        AdManager.interstitialAd.loadAd();
    }
}
