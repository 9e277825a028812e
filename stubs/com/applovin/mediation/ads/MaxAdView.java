// Stand-in for AppLovin MAX's MaxAdView: a plain, empty FrameLayout. No ad is ever loaded, so
// loadAd() and startAutoRefresh() do nothing and the listener is never called.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;

    /** A banner view for the given ad unit. */
    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, null, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** No ad service is reachable: nothing is requested and the view stays empty. */
    public void loadAd() {
    }

    /** Nothing is ever loaded, so there is nothing to refresh. */
    public void startAutoRefresh() {
    }
}
