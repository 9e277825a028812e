/*
 * AdMob listener that reloads the same InterstitialAd with a fresh default request as soon as the
 * shown ad closes, so another ad loads for the next show.
 */
package app.video.maker.ui;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Loads the next AdMob interstitial once the shown one closes. */
public class InterstitialAdListener extends AdListener {
    public final Activity activity;
    public final InterstitialAd interstitialAd;

    public InterstitialAdListener(Activity activity, InterstitialAd interstitialAd) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdClosed() {
        // loadAd returns at once, and the ad can only be shown after this load completes.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
