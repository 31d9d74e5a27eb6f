// Stand-in for the Unity Ads SDK, which no registry serves: no ads are fetched or shown. It keeps
// the SDK's order (initialize, then load, then show) and reports through the same listeners.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static final String TAG = "UnityAds";
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    private UnityAds() {}

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        Log.i(TAG, "initialize gameId=" + gameId + " testMode=" + testMode);
        if (gameId == null || gameId.isEmpty()) {
            listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "No game id");
            return;
        }
        initialized = true;
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        Log.i(TAG, "load " + placementId);
        if (!initialized) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Not initialized");
            return;
        }
        loaded.add(placementId);
        listener.onUnityAdsAdLoaded(placementId);
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
                            IUnityAdsShowListener listener) {
        Log.i(TAG, "show " + placementId);
        if (!loaded.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement not loaded");
            return;
        }
        listener.onUnityAdsShowStart(placementId);
        // Start and completion are reported at once and nothing is displayed, unlike Unity Ads,
        // which shows a full-screen ad and reports completion only when it ends.
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
