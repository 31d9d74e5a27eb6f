/*
 * Robolectric tests for MainActivity's navigation, back handling, external links, ad setup and
 * notification permission. Each test launches the activity through Feed, acts on its views or
 * lifecycle, and then reads the result from the fragment container, shared preferences, toasts,
 * started intents or log lines. Tests that replace feed files have them cleared after each test.
 */
package com.dorlalin.livetvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void clearOverrides() throws Exception {
        Feed.clearOverrides();
    }

    private static Fragment shown(MainActivity activity) {
        // The short settle lets queued main-thread work, such as a fragment transaction committed
        // by a click, run before the container is read.
        Feed.settle(10);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void launcherShowsLiveListFromFeedAndDrawOpensDrawer() {
        MainActivity activity = Feed.launch().get();

        assertTrue(shown(activity) instanceof LiveFragment);
        RecyclerView list = activity.findViewById(R.id.matchRecyclerView);
        // The sample's third entry lacks match_url and the rest, and is skipped.
        Feed.await("the live feed", () -> list.getAdapter().getItemCount() == 2);
        // The child count checks that both rows were laid out as views, not only counted by the
        // adapter.
        assertEquals(2, list.getChildCount());

        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // The "draw" view opens the drawer.
        activity.findViewById(R.id.draw).performClick();
        // Robolectric draws no frames: computeScroll moves the drawer as each frame would.
        Feed.await("the drawer", () -> {
            drawerLayout.computeScroll();
            return drawerLayout.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void drawerAndBottomBarNavigate() {
        MainActivity activity = Feed.launch().get();
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);

        activity.findViewById(R.id.draw).performClick();
        // Picking a drawer item switches the fragment and also closes the drawer, as the next
        // assertion checks.
        drawer.getMenu().performIdentifierAction(R.id.nav_category, 0);
        assertTrue(shown(activity) instanceof CategoryFragment);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        drawer.getMenu().performIdentifierAction(R.id.nav_live, 0);
        assertTrue(shown(activity) instanceof LiveFragment);

        // The bottom bar's views carry the same nav_category and nav_live ids as the drawer menu,
        // so findViewById reaches the bottom-bar views here while the drawer items were reached
        // through its menu.
        activity.findViewById(R.id.sports).performClick();
        assertTrue(shown(activity) instanceof SportsFragment);
        activity.findViewById(R.id.nav_category).performClick();
        assertTrue(shown(activity) instanceof CategoryFragment);
        activity.findViewById(R.id.nav_live).performClick();
        assertTrue(shown(activity) instanceof LiveFragment);
    }

    @Test
    public void telegramItemsOpenOnlyTelegram() {
        MainActivity activity = Feed.launch().get();
        NavigationView drawer = activity.findViewById(R.id.navigation_view);

        // With no messenger app installed, the item only toasts and starts no activity.
        drawer.getMenu().performIdentifierAction(R.id.nav_app, 0);
        assertEquals("Telegram app is not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(Feed.nextScreen(activity));

        // Registers an activity in the shadow package manager that accepts https VIEW intents, so
        // an intent aimed at that package resolves.
        ComponentName telegram = new ComponentName("org.telegram.messenger", "org.telegram.ui.LaunchActivity");
        PackageManager packageManager = activity.getPackageManager();
        shadowOf(packageManager).addActivityIfNotPresent(telegram);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(packageManager).addIntentFilterForActivity(telegram, filter);
        drawer.getMenu().performIdentifierAction(R.id.nav_developer, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Intents started earlier may still be queued, so the loop skips to the first VIEW intent.
        while (!Intent.ACTION_VIEW.equals(started.getAction())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        // The intent names the messenger's package, so the link opens only in that app and not in
        // a browser.
        assertEquals("org.telegram.messenger", started.getPackage());
        assertEquals("https://t.me/example_developer", started.getDataString());
    }

    @Test
    public void backAsksTwiceOnLiveAndReturnsToLiveElsewhere() {
        MainActivity activity = Feed.launch().get();

        // From sports and from category, back returns to the live list instead of closing the
        // activity.
        activity.findViewById(R.id.sports).performClick();
        shown(activity);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof LiveFragment);
        activity.findViewById(R.id.nav_category).performClick();
        shown(activity);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof LiveFragment);

        // On the live list, the first back press only toasts.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2.1 s, more than the 2 s window, the next press counts as a first press again;
        // only the press right after that one finishes the activity.
        Feed.settle(2100);
        activity.onBackPressed();
        assertFalse("a second press after 2 s asks again", activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static long volleyWorkers() {
        // Counts live Volley NetworkDispatcher threads; each request queue runs its own, so the
        // count shows whether queues were stopped.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void adIdsAreKeptAndUnityInitializedWithGameId() {
        // Baseline taken before launch, to compare against once the activity has paused.
        long workers = volleyWorkers();
        ActivityController<MainActivity> controller = Feed.launch();
        MainActivity activity = controller.get();

        Feed.await("the Unity initialize", () -> Feed.logged("UnityAds", "initialize gameId=5000001"));
        // The game id from the feed is stored under "unity" in the unity preferences and used for
        // the initialize call.
        assertEquals("5000001", activity.getSharedPreferences("unity", Context.MODE_PRIVATE).getString("unity", null));
        assertTrue(Feed.logged("UnityAdsExample", "Unity Ads initialized successfully."));
        assertTrue(Feed.logged("UnityAds", "load Interstitial_Android"));
        Feed.await("the app id", () -> activity.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).contains("APP_ID"));
        // The other ad id is kept under APP_ID in MyAppPrefs.
        assertEquals("sample-startapp-id", activity.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).getString("APP_ID", null));

        // After a pause and resume, the dispatcher count must fall back to the baseline, so every
        // queue the activity started, including any made on resume, has been stopped.
        controller.pause().resume();
        Feed.await("each fetch's queue to stop", () -> volleyWorkers() <= workers);
    }

    @Test
    public void nonSuccessAdIdStatusOnlyLogsItsMessage() throws Exception {
        // Both ad id files answer with a non-success status, and only each message should be
        // logged under AdAppID.
        Feed.override("adsId.json", "{\"status\":\"error\",\"message\":\"no ads here\"}");
        Feed.override("unityadsId.json", "{\"status\":\"error\",\"message\":\"no game here\"}");
        Feed.drain();
        MainActivity activity = Feed.launch().get();

        Feed.await("both messages", () -> Feed.logged("AdAppID", "Error: no ads here") && Feed.logged("AdAppID", "Error: no game here"));
        // The extra wait gives a late initialize time to show up before its absence is asserted.
        Feed.settle(200);
        assertFalse(Feed.logged("UnityAds", "initialize"));
        assertFalse(activity.getSharedPreferences("unity", Context.MODE_PRIVATE).contains("unity"));
        assertFalse(activity.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).contains("APP_ID"));
    }

    @Test
    public void everyThirdResumeShowsTheInterstitialAfterThreeSeconds() {
        ActivityController<MainActivity> controller = Feed.launch();
        MainActivity activity = controller.get();
        Feed.await("the Unity initialize", () -> Feed.logged("UnityAdsExample", "initialized successfully"));

        StringBuilder counts = new StringBuilder();
        // The first pass reads the count after launch; each later pass pauses and resumes first.
        for (int resume = 1; resume <= 3; resume++) {
            if (resume > 1) {
                controller.pause().resume();
            }
            counts.append(activity.getSharedPreferences("ucount", Context.MODE_PRIVATE).getInt("COUNT", -1));
        }
        // "120" means the count reads 1, then 2, then wraps to 0 on the third resume, which is the
        // resume that schedules the ad.
        assertEquals("120", counts.toString());
        // Nothing is shown by 2.9 s but the ad has completed by 3.1 s, which pins the delay at
        // about three seconds after the third resume.
        Feed.settle(2900);
        assertFalse(Feed.logged("UnityAds", "show "));
        Feed.settle(200);
        assertTrue(Feed.logged("UnityAdsExample", "Unity Ad completed."));
    }

    @Test
    public void notificationPermissionIsAskedAndEachAnswerToasts() {
        MainActivity activity = Feed.launch().get();

        // The activity asks for POST_NOTIFICATIONS at launch; each answer is fed back by hand to
        // check its toast.
        var request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Notification permission granted", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Notification permission denied", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted to the application, a fresh launch asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(Feed.launch().get()).getLastRequestedPermission());
    }
}
