/*
 * Checks the ad flow in a bare Robolectric activity. Creating an AdManager must log an SDK init
 * with appId=sample-startapp-id, which Feed.await polls for since the init finishes
 * asynchronously. After that, a banner must be added to the given container and an interstitial
 * shown, both confirmed through log lines.
 */
package com.dorlalin.livetvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.startapp.sdk.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void initializesStartAppWithFetchedIdThenServesBannerAndInterstitial() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AdManager adManager = new AdManager(activity);
        Feed.await("the StartApp init", () -> Feed.logged("StartAppSDK", "init appId=sample-startapp-id"));

        adManager.loadBannerAd(activity, container);
        // The container starts empty, so exactly one child means the banner was added once.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof Banner);
        assertTrue(Feed.logged("BannerAd", "Banner ad successfully loaded"));

        // Called only after the init was seen, so the show request reaches an initialised SDK.
        adManager.loadInterstitialAd(activity);
        assertTrue(Feed.logged("StartAppSDK", "showAd"));
        assertTrue(Feed.logged("InterstitialAd", "Interstitial ad successfully loaded and displayed"));
    }
}
