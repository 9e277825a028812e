/*
 * Receives every banner ad view callback, including load and display failures, and does nothing in
 * response to any of them, so ad events never change the screen.
 */
package app.video.ui;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import bellaren.swagvideomaker.vfxeffectmaster.MusicBit.Mbit_VideoListActivity;

public class AdViewListener implements MaxAdViewAdListener {
    public AdViewListener(Mbit_VideoListActivity activity) {
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {

    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {

    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    /**
     * A failed load is swallowed here, so this listener triggers no retry or fallback.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
    }
}
