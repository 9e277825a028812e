/*
 * Ad-view listener in which every callback has an empty body. Load, display, click, expand,
 * collapse, hide and failure events from any ad view it is attached to are received and then
 * dropped.
 */
package app.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public final class AdViewListener implements MaxAdViewAdListener {
    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        //ad load
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        //ad show
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        //ad click
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {

    }
}
