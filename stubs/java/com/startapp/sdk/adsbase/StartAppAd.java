// Stand-in for the StartApp SDK's interstitial (see StartAppSDK): loading succeeds once init has
// run, and showing displays nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        Log.i("StartAppSDK", "loadAd");
        // Answers at once; the real SDK fetches first.
        if (StartAppSDK.isInitialized()) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this);
        }
    }

    public void showAd() {
        Log.i("StartAppSDK", "showAd");
    }
}
