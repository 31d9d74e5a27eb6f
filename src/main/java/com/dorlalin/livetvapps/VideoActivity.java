/*
 * Plays one stream full screen in landscape, using settings that onCreate reads from the
 * "videoData" preferences into static fields. initializePlayer picks a media source from the URL's
 * ending, sends the user agent and the Origin and Cookie headers through one HTTP data source
 * factory, and starts playback. Errors and each entry into buffering schedule a delayed rebuild
 * through retryHandler, counted by retryCount, which resets when playback becomes ready. On API 24
 * and up the player is created in onStart and released in onStop; below that, in onResume and
 * onPause.
 */
package com.dorlalin.livetvapps;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import java.util.Map;

@OptIn(markerClass = UnstableApi.class)
@SuppressWarnings("deprecation")
public class VideoActivity extends AppCompatActivity {

    private ExoPlayer player;
    private PlayerView playerView;

    /**
     * Rebuilds allowed between two READY states; once retryCount reaches 3, further errors or
     * buffering only log.
     */
    private static final int RETRY_LIMIT = 3;
    private static final long RETRY_DELAY_MS = 3000;
    private int retryCount = 0;
    /**
     * Created with the activity, so it is tied to that thread's looper and the posted rebuilds run
     * there.
     */
    private final Handler retryHandler = new Handler();

    /**
     * Overwritten on every onCreate; getCustomHeaders and initializePlayer read them at call time,
     * so a retry uses the values loaded last.
     */
    public static String VIDEO_URL = "";
    public static String USER_AGENT = "";
    public static String ORIGIN_HEADER = "";
    public static String COOKIE_HEADER = "";
    public static String DRM_SCHEME = "";
    public static String DRM_LICENSE = "";
    public static String CHANNEL_LOGO = "";

    @OptIn(markerClass = UnstableApi.class)
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen UI
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video);

        // Set brightness and keep screen on
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = 1.0f; // Full brightness
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Read stream settings from preferences
        SharedPreferences sharedPreferences = getSharedPreferences("videoData", MODE_PRIVATE);

        // A missing key gives the default "" rather than null.
        VIDEO_URL = sharedPreferences.getString("VIDEO_URL", "");
        USER_AGENT = sharedPreferences.getString("USER_AGENT", "");
        ORIGIN_HEADER = sharedPreferences.getString("ORIGIN_HEADER", "");
        COOKIE_HEADER = sharedPreferences.getString("COOKIE_HEADER", "");
        DRM_SCHEME = sharedPreferences.getString("DRM_SCHEME", "");
        DRM_LICENSE = sharedPreferences.getString("DRM_LICENSE", "");

        // Force landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        // Immersive sticky hides the status and navigation bars; a swipe shows them briefly, then
        // they hide again.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );


        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The view must be found before initializePlayer, which attaches each new player to it.
        playerView = findViewById(R.id.playerView);
        initializePlayer();
    }

    /**
     * The load control keeps 32 to 64 s buffered, starts playback after 1 s and resumes after a
     * rebuffer once 3 s are buffered.
     */
    private void initializePlayer() {
        // A retry replaces the player, so the one it replaces is released first.
        releasePlayer();

        // Setup buffer control
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(32000, 64000, 1000, 3000)
                .build();

        player = new ExoPlayer.Builder(this)
                .setLoadControl(loadControl)
                .build();

        playerView.setPlayer(player);

        // HTTP + Headers
        HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(USER_AGENT)
                .setDefaultRequestProperties(getCustomHeaders());

        // Prepare MediaItem (DRM support if enabled)
        MediaItem mediaItem;

        // Holds only the URI and serves every branch except DRM DASH.
        MediaItem.Builder builder = new MediaItem.Builder().setUri(VIDEO_URL);

        // The match is case-sensitive and on the whole string, so "a.m3u8?t=1" or "a.mpd?t=1"
        // fails each test and reaches the final branch, which also plays it as HLS.
        if (VIDEO_URL.endsWith(".m3u8")) {
            Log.d("VideoActivity", "Playing HLS content.");
            HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(httpDataSourceFactory)
                    .createMediaSource(builder.build());
            player.setMediaSource(hlsMediaSource);
        } else if (VIDEO_URL.endsWith(".mpd")) {
            // The scheme string only gates this branch; the DRM UUID used is always Widevine.
            if (DRM_SCHEME != null && !DRM_SCHEME.isEmpty() &&
                    DRM_LICENSE != null && !DRM_LICENSE.isEmpty()) {
                Log.d("VideoActivity", "Playing DRM-protected DASH content.");
                // Built fresh rather than from builder so the DRM configuration sits on the item,
                // with license requests sent to DRM_LICENSE.
                mediaItem = new MediaItem.Builder()
                        .setUri(VIDEO_URL)
                        .setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                                .setLicenseUri(DRM_LICENSE)
                                .build())
                        .build();
            } else {
                Log.d("VideoActivity", "Playing clear DASH content.");
                mediaItem = builder.build();
            }
            DashMediaSource dashMediaSource = new DashMediaSource.Factory(httpDataSourceFactory)
                    .createMediaSource(mediaItem);
            player.setMediaSource(dashMediaSource);
        } else if (VIDEO_URL.endsWith(".mp4") || VIDEO_URL.endsWith(".mov") || VIDEO_URL.endsWith(".avi")) {
            Log.d("VideoActivity", "Playing MP4 or other direct video content.");
            player.setMediaSource(new ProgressiveMediaSource.Factory(httpDataSourceFactory)
                    .createMediaSource(builder.build()));
        } else {
            Log.d("VideoActivity", "Unknown format, attempting default playback.");
            HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(httpDataSourceFactory)
                    .createMediaSource(builder.build());
            player.setMediaSource(hlsMediaSource);
        }

        // play only sets the player to start; frames appear once it reaches READY.
        player.prepare();
        player.play();

        // Listen to player states
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_BUFFERING) {
                    Log.d("VideoActivity", "Buffering...");
                    // Every entry into BUFFERING uses up the same retry budget as playback errors;
                    // the retry runs only if READY does not come first.
                    handleBufferingError();
                } else if (state == Player.STATE_READY) {
                    // Reaching READY resets the counter, so the limit of three applies to
                    // consecutive failures only, and drops a retry still pending.
                    Log.d("VideoActivity", "Playback ready.");
                    retryCount = 0;
                    retryHandler.removeCallbacksAndMessages(null);
                } else if (state == Player.STATE_ENDED) {
                    Log.d("VideoActivity", "Playback ended.");
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                Log.e("VideoActivity", "Player Error: " + error.getMessage(), error);
                handlePlaybackError(error);
            }
        });
    }

    /**
     * Both headers are always set, from the static fields as they stand when this runs.
     */
    private static Map<String, String> getCustomHeaders() {
        HttpDataSource.RequestProperties headers = new HttpDataSource.RequestProperties();
        headers.set("Origin", ORIGIN_HEADER);
        headers.set("Cookie", COOKIE_HEADER);
        return headers.getSnapshot();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onStop released the player, a return to the foreground builds a new one here
        // before prepare.
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            if (player == null) {
                initializePlayer();
            }
            player.prepare();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 24 this pairs with the release in onPause.
        if (Util.SDK_INT < Build.VERSION_CODES.N && player == null) {
            initializePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onStart, so a stopped activity holds no player and no pending retry.
        if (Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer();
        }
    }

    /**
     * Safe to call repeatedly. The null check skips the work once the player is gone. A retry
     * still pending is dropped too.
     */
    private void releasePlayer() {
        retryHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    // Error Handling
    private void handlePlaybackError(PlaybackException error) {
        if (retryCount < RETRY_LIMIT) {
            retryCount++;
            Log.d("VideoActivity", "Retrying playback due to error... Attempt #" + retryCount);
            retryHandler.postDelayed(this::initializePlayer, RETRY_DELAY_MS);
        } else {
            Log.d("VideoActivity", "Retry limit reached. Playback failed.");
        }
    }

    /**
     * Worked case: buffering at 0 s posts a rebuild for 3 s. If READY comes at 1.2 s, the rebuild
     * is dropped and the count returns to 0. If not, the new player buffers again and posts
     * attempt 2, and so on until the limit.
     */
    private void handleBufferingError() {
        if (retryCount < RETRY_LIMIT) {
            retryCount++;
            Log.d("VideoActivity", "Retrying due to buffering error... Attempt #" + retryCount);
            retryHandler.postDelayed(this::initializePlayer, RETRY_DELAY_MS);
        } else {
            Log.d("VideoActivity", "Buffering error. Retry limit reached.");
        }
    }

    /**
     * Orientation is requested first, and the finish waits 300 ms for it.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        // Force portrait before finishing
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Delay to allow orientation change before finishing
        new Handler().postDelayed(() -> {
            releasePlayer();
            // Runs the default back handling, which finishes the activity.
            super.onBackPressed();
        }, 300);
    }
}
