/*
 * Hosts the main screen, where a side drawer and a bottom bar swap fragments inside one container,
 * with LiveFragment as the start screen and the place back navigation returns to. On creation and
 * on every resume it fetches two IDs from addresses held in string resources using one-shot Volley
 * queues, saves each in its own preferences file, and initializes Unity Ads from the saved value
 * after a successful game ID response. Interstitial loads are requested from onCreate, onResume
 * and onPostResume without waiting for that initialization, whose callbacks only log. A counter
 * kept across launches shows an interstitial on every third resume, and leaving from the live
 * screen takes two back presses within two seconds.
 */
package com.dorlalin.livetvapps;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;

    /**
     * The same placement name goes to UnityAds.load and UnityAds.show, so changing it here changes
     * both.
     */
    private static final String INTERSTITIAL_ADS_ID = "Interstitial_Android";
    private static final boolean TEST_MODE = false;  // Test Mode for Ads



    /**
     * Becomes true on the first back press over LiveFragment and is cleared by a task posted 2000
     * ms later; a press while it is true exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Set only when fetchAdAppId gets a success status, and mirrored under APP_ID in MyAppPrefs;
     * after a failed or non-success request it keeps its last value, which is empty at start.
     */
    String appId = "";

    /**
     * Filled by fetchUnityGameId, but initializeUnityAds reads the saved preference rather than
     * this field.
     */
    String unityGameId = "";

    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);

        // Both fetches only queue requests and return at once; their callbacks run later on the
        // main thread, so the code below cannot count on either ID being known.
        fetchUnityGameId();
        fetchAdAppId();
        checkNotificationPermission();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            handleDrawerMenu(item);
            return true;
        });

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            handleBottomMenu(item);
            return true;
        });

        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was showing, and replacing it would throw that state away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new LiveFragment())
                    .commit();
        }

        findViewById(R.id.draw).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        // Preload the Unity interstitial ad
        loadInterstitialAd();
    }

    /**
     * Maps the tapped drawer item to a new fragment, or for the two link items starts an external
     * app without touching the container; an unknown id does neither, and the drawer closes in all
     * cases. The listener returns true itself, so this method's result is not used.
     */
    private boolean handleDrawerMenu(MenuItem item) {
        Fragment selectedFragment = null;

        if (item.getItemId() == R.id.nav_live) {
            selectedFragment = new LiveFragment();
        } else if (item.getItemId() == R.id.nav_category) {
            selectedFragment = new CategoryFragment();
        } else if (item.getItemId() == R.id.nav_app) {
            openTelegram();
        } else if (item.getItemId() == R.id.nav_developer) {
            developerOpenTelegram();
        }

        // A new instance replaces the container each time, even when the same item is chosen
        // again, and nothing goes on the back stack, so back presses are decided by onBackPressed.
        if (selectedFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, selectedFragment)
                    .commit();
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Same replacement flow as the drawer, with a sports entry and no link items, and the drawer
     * is left as it is. Because the listener returns true, the bar highlights the tapped item even
     * if its id matches none of the three cases.
     */
    private boolean handleBottomMenu(MenuItem item) {
        Fragment selectedFragment = null;

        if (item.getItemId() == R.id.nav_live) {
            selectedFragment = new LiveFragment();
        } else if (item.getItemId() == R.id.sports) {
            selectedFragment = new SportsFragment();
        } else if (item.getItemId() == R.id.nav_category) {
            selectedFragment = new CategoryFragment();
        }

        if (selectedFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, selectedFragment)
                    .commit();
        }

        return true;
    }

    /**
     * Back from category or sports returns to a fresh LiveFragment instead of leaving. On
     * LiveFragment, a press at 0 s shows the toast and arms the flag, a second at 1.5 s exits, but
     * one at 2.5 s finds the flag cleared and starts over. Any other fragment, or none, gets the
     * default behaviour.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (currentFragment instanceof LiveFragment) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        } else if (currentFragment instanceof CategoryFragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new LiveFragment())
                    .commit();
        } else if (currentFragment instanceof SportsFragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new LiveFragment())
                    .commit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tries an app-specific URI first; any exception from that launch, including no app able to
     * handle it, falls back to the web address in whatever app handles http links.
     */
    private void openFacebook() {
        try {
            // Facebook app intent
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/exampledeveloper"));
            facebookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(facebookIntent);
        } catch (Exception e) {
            // Fallback to browser
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampledeveloper"));
            startActivity(webIntent);
        }
    }


    /**
     * setPackage restricts the link to one installed app, so if that app is absent startActivity
     * throws ActivityNotFoundException and the user only sees a toast; the link is not opened in a
     * browser.
     */
    private void openTelegram() {

        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_team"));
        telegramIntent.setPackage("org.telegram.messenger");

        try {
            startActivity(telegramIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            // Telegram is not installed
            Toast.makeText(this, "Telegram app is not installed.", Toast.LENGTH_SHORT).show();
        }

    }

    private void developerOpenTelegram() {

        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_developer"));
        telegramIntent.setPackage("org.telegram.messenger");

        try {
            startActivity(telegramIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            // Telegram is not installed
            Toast.makeText(this, "Telegram app is not installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * No package is set, so any app that handles the web link, a browser included, can open it;
     * the toast appears for any exception, not only a missing app.
     */
    private void openWhatsApp() {
        String phoneNumber = "+15550100000";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://wa.me/" + phoneNumber));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The answer arrives later in onRequestPermissionsResult under
     * NOTIFICATION_PERMISSION_REQUEST_CODE.
     */
    private void checkNotificationPermission() {
        // Check if notification permission is already granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // If permission is not granted, request it
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    NOTIFICATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // Handle the result of the permission request
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Notification permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Notification permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * GETs the address held in the adsId string resource and expects a JSON object with a status
     * key. On "success" it stores app_id in the field and in preferences; any other status logs
     * the message key. A missing key throws JSONException, which is printed and leaves earlier
     * values unchanged, and network or HTTP errors are only logged.
     */
    private void fetchAdAppId() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each call makes its own queue, so the queue stops once its one request has finished.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                getString(R.string.adsId),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                appId = response.getString("app_id");
                                Log.d("AdAppID", "Fetched App ID: " + appId);
                                SharedPreferences sharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("APP_ID", appId); // Save the app ID
                                editor.apply();
                            } else {
                                Log.e("AdAppID", "Error: " + response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("AdAppID", "Error fetching App ID: " + error.getMessage());
                    }
                }
        );

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same request shape as fetchAdAppId against the unityadsId resource, except that success also
     * initializes Unity Ads. It runs from onCreate, onResume and onPostResume, so a cold start
     * sends three requests and can reach initialization up to three times.
     */
    private void fetchUnityGameId() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                getString(R.string.unityadsId),
                null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("success")) {
                                unityGameId = response.getString("app_id");
                                Log.d("AdAppID", "Fetched App ID: " + unityGameId);
                                SharedPreferences sharedPreferences = getSharedPreferences("unity", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("unity", unityGameId); // Save the Unity game ID
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so initializeUnityAds, called next,
                                // already sees this ID.
                                editor.apply();
                                // Reached only after a success status, so an error or any other
                                // status leaves the SDK uninitialized by this path.
                                initializeUnityAds();
                            } else {
                                Log.e("AdAppID", "Error: " + response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("AdAppID", "Error fetching App ID: " + error.getMessage());
                    }
                }
        );
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * The result is only logged; the calls from onCreate, onResume and onPostResume can come
     * before initialization has finished, because the game ID arrives asynchronously.
     */
    private void loadInterstitialAd() {
            // Load Unity Ad
            UnityAds.load(INTERSTITIAL_ADS_ID, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    Log.d("UnityAdsExample", "Ad loaded and ready to show: " + placementId);
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    Log.e("UnityAdsExample", "Ad failed to load: " + message);
                }
            });

    }


    /**
     * Android calls this after onResume, so each resume issues the fetch and load pair twice, once
     * from each method.
     */
    @Override
    protected void onPostResume() {
        fetchUnityGameId();
        loadInterstitialAd();
        super.onPostResume();
    }

    /**
     * The counter lives in the ucount preferences, so it survives restarts: a stored 0 becomes 1,
     * 1 becomes 2, and 2 schedules an ad and resets to 0, giving an ad on every third resume.
     */
    private void checkAdDisplay() {

        SharedPreferences sharedPreferences = getSharedPreferences("ucount", MODE_PRIVATE);

        int count = sharedPreferences.getInt("COUNT", 0);

        if(count == 2){
            // The show runs 3000 ms later on the main thread without checking whether a load
            // succeeded; its outcome reaches only the show listener.
            new Handler().postDelayed(() -> showUnityAd(), 3000);
            count = 0;
        } else {
            count++;
        }
        
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("COUNT", count);
        editor.apply(); // Commit the changes
    }

    /**
     * Shows the placement with this activity as host, and every callback only logs. The final log
     * runs as soon as the show is requested, before any callback.
     */
    private void showUnityAd() {

        UnityAds.show(this, INTERSTITIAL_ADS_ID, new UnityAdsShowOptions(), new com.unity3d.ads.IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                Log.d("UnityAdsExample", "Unity Ad completed.");
            }

            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                Log.e("UnityAdsExample", "Unity Ad failed: " + message);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                Log.d("UnityAdsExample", "Unity Ad started.");
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                Log.d("UnityAdsExample", "Unity Ad clicked.");
            }
        });

        Log.d("AdFlow", "Unity ad shown.");
    }


    /**
     * Success or failure is only logged and nothing else waits on it.
     */
    private void initializeUnityAds() {
       // Reads the game ID saved just before this call. If nothing was ever saved, it is null.
       String gameId = getSharedPreferences("unity", MODE_PRIVATE).getString("unity", null);

        // Initialize the Unity Ads SDK
        UnityAds.initialize(this, gameId, TEST_MODE, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Log.d("UnityAdsExample", "Unity Ads initialized successfully.");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                Log.e("UnityAdsExample", "Initialization error: " + error + ", Message: " + message);
            }
        });
    }

    /**
     * The first resume after onCreate also counts, so a cold start advances the ad counter, as
     * does returning from any other activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkAdDisplay();
        fetchUnityGameId();
        loadInterstitialAd();
    }
}
