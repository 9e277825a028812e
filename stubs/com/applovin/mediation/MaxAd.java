// Stand-in for AppLovin MAX's MaxAd: the ad handed to listener callbacks. No ad ever loads here,
// so no instance is ever made; the type only lets listeners be declared.
package com.applovin.mediation;

public interface MaxAd {
}
