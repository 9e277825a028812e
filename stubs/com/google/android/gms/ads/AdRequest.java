// Stand-in for Google Mobile Ads' (AdMob's) AdRequest and its Builder: an empty request object;
// the stand-in InterstitialAd never sends it anywhere.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
