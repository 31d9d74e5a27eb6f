// Stand-in for the StartApp SDK's banner (see StartAppSDK): a plain, empty view that reports an
// ad received when it is attached after init, and a failure otherwise.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.startapp.sdk.adsbase.StartAppSDK;

public class Banner extends View {

    private final BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("StartAppSDK", "banner attached");
        if (StartAppSDK.isInitialized()) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this);
        }
    }
}
