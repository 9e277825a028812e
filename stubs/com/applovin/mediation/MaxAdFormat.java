// Stand-in for AppLovin MAX's MaxAdFormat: the ad view formats the app asks for (only MREC,
// the 300x250 dp medium rectangle, is named by the app).
package com.applovin.mediation;

public enum MaxAdFormat {
    MREC
}
