package app.ads;

import com.applovin.mediation.ads.MaxInterstitialAd;

public class AdManager {
    public static AdManager instance;
    public static MaxInterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Does nothing when the interstitial is unset or not yet loaded. Exceptions from the SDK are
     * only logged.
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
