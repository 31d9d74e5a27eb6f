package com.dorlalin.livetvapps;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/** Makes Robolectric, the app's host here, answer intents as a device would. */
final class Host {
    /**
     * Holds static helpers only.
     */
    private Host() {}

    static void setUp() {
        // Starting an activity that nothing installed handles throws, as on a device...
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // ...and the system's permission controller handles permission requests.
        ComponentName controller = new ComponentName("org.robolectric.permissioncontroller", "PermissionController");
        // The "IfNotPresent" form lets setUp run again on every launch within one test run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(controller);
        IntentFilter filter = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(controller, filter);
    }

    /** The intent with which a device's launcher starts the app. */
    static Intent launcher() {
        // This is the manifest's launcher activity. Android returns null when no activity is
        // marked as launcher.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
