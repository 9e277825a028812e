/*
 * Banner listener with the same shape as AdViewListener. Each of its eight MaxAdViewAdListener
 * callbacks has an empty body, so attaching it reacts to no banner event at all.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public final class BannerAdListener implements MaxAdViewAdListener {
    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {

    }
}
