// Stand-in for AppLovin's AppLovinSdkUtils: only the dp-to-pixel conversion the app uses, done
// with the display density of the given context.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    /** dp * density, rounded: 300 dp at density 2.0 gives 600 px. */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
