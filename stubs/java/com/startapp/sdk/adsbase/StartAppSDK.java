// Stand-in for the StartApp SDK, which no registry serves: no ads are fetched or shown. init
// records the app id; StartAppAd and Banner serve only once it has run.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public final class StartAppSDK {

    private static String appId;

    private StartAppSDK() {}

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        Log.i("StartAppSDK", "init appId=" + appId);
        // Ignores returnAdsEnabled, which the real SDK honours.
        StartAppSDK.appId = appId;
    }

    /** Whether init has run; read by the stand-in's ads. */
    public static boolean isInitialized() {
        return appId != null;
    }
}
