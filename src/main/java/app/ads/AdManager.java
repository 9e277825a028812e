/*
 * Keeps one shared interstitial ad for the whole process. getInstance creates the singleton on
 * first use, and the Context overload stores the context that init later passes when it builds the
 * ad, attaches InterstitialAdListener and starts the first load. The static loadAd and showAd act
 * on that static ad and do nothing while it is still null, that is, until init has run.
 */
package app.ads;

import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;

public class AdManager {
    public static AdManager instance;
    public static MaxInterstitialAd interstitialAd;
    public Context context;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Overwrites the stored context on every call, so init uses whichever context was passed most
     * recently.
     */
    public static AdManager getInstance(Context context) {
        getInstance().context = context;
        return instance;
    }

    /** Creates the shared interstitial, which reloads itself after each show. */
    public void init() {
        // Each call to init replaces the static ad, and the listener always reloads whatever ad
        // this field holds at that moment.
        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", context);
        interstitialAd.setListener(new InterstitialAdListener());
        interstitialAd.loadAd();
    }

    /** Requests the next interstitial; does nothing before init. */
    public static void loadAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    /**
     * Shows the ad only once it reports ready, so a call made while it is still loading does
     * nothing. Any exception thrown by the ad library is printed and swallowed.
     */
    public static void showAd() {
        try {
            if (interstitialAd != null) {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
