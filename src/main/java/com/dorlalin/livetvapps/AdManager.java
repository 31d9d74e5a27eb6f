package com.dorlalin.livetvapps;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a remote app ID, initializes the StartApp SDK with it, then serves banner and
 * interstitial ads. Construction starts the fetch, and nothing here waits for it to finish.
 */
public class AdManager {

    private StartAppAd interstitialAd;

    public AdManager(Context context) {
        // The request is asynchronous, so ads requested right after construction may run before
        // the SDK has its app ID.
        fetchAdAppId(context);
    }

    // Method to load a banner ad
    public void loadBannerAd(Context context, FrameLayout bannerContainer) {
        // Initialize Banner
        Banner bannerAd = new Banner(context, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                // Banner ad has been received and displayed.
                Log.d("BannerAd", "Banner ad successfully loaded");
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                // Ad failed to load.
                Log.e("BannerAd", "Failed to load banner ad");
            }

            @Override
            public void onImpression(View view) {
                // Banner ad impression recorded
                Log.d("BannerAd", "Banner ad impression logged");
            }

            @Override
            public void onClick(View view) {
                // Banner ad clicked by the user
                Log.d("BannerAd", "Banner ad clicked");
            }
        });

        // Add the banner view to the container.
        bannerContainer.addView(bannerAd);
    }

    // Method to load and show an interstitial ad
    public void loadInterstitialAd(Context context) {
        // Initialize the StartAppAd for interstitial
        if (interstitialAd == null) {
            // Only created if the fetch callback has not already done so; a later successful fetch
            // replaces this instance with a new one.
            interstitialAd = new StartAppAd(context);
        }

        // Load the interstitial ad. The instance that loads is the one shown, even if the fetch
        // callback replaces the field meanwhile.
        StartAppAd loadingAd = interstitialAd;
        loadingAd.loadAd(new AdEventListener() {
            // The ad is shown as soon as it loads, so each call to loadInterstitialAd both loads
            // and displays an ad.
            @Override
            public void onReceiveAd(Ad ad) {
                // Interstitial ad loaded, show the ad
                loadingAd.showAd();

                // Log successful display
                Log.d("InterstitialAd", "Interstitial ad successfully loaded and displayed");
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // Failed to load the interstitial ad.
                Log.e("InterstitialAd", "Failed to load interstitial ad");
            }
        });
    }

    // Method to fetch ad app ID from server using Volley GET request
    private void fetchAdAppId(Context context) {
        // Initialize Volley request queue
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());

        // Create a JsonObjectRequest for GET request
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.adsId),
                null,
                new Response.Listener<JSONObject>() {
                    // Runs on the main thread once the GET succeeds. Both "status" and "app_id"
                    // must be present, or getString throws and nothing is initialized.
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parse the response
                            if (response.getString("status").equals("success")) {
                                // Get the app_id from the response
                                String appId = response.getString("app_id");
                                // The SDK is initialized only on a "success" status; any other
                                // status leaves ads running without this app ID.
                                Log.d("AdAppID", "Fetched App ID: " + appId);  // Log the fetched app ID

                                // Now that we have the app ID, initialize StartAppSDK with it
                                StartAppSDK.init(context, appId, false);

                                // Initialize the interstitial ad after initializing the SDK
                                interstitialAd = new StartAppAd(context);

                            } else {
                                // A non-success body must also carry "message", or this line
                                // throws JSONException into the catch below.
                                Log.e("AdAppID", "Error: " + response.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed, and the SDK stays uninitialized.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures end here; no retry is made.
                        Log.e("AdAppID", "Error fetching App ID: " + error.getMessage());
                    }
                });

        // Add the request to the request queue
        requestQueue.add(jsonRequest);
    }
}
