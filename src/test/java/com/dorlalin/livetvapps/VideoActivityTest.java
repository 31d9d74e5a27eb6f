/*
 * Robolectric tests for VideoActivity, which reads the stream address, three request headers and
 * DRM settings from the videoData preferences and plays them with ExoPlayer. The tests check the
 * headers sent, which source is chosen for each kind of address, the retry limit, that leaving
 * drops a pending retry, and that buffering which recovers keeps the same player.
 */
package com.dorlalin.livetvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /** Stores the stream as the app's lists do and opens VideoActivity on it. */
    private static ActivityController<VideoActivity> play(String url, String scheme, String license) {
        // The values are stored before setup, because the activity reads them when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("videoData", Context.MODE_PRIVATE).edit()
                .putString("VIDEO_URL", url)
                .putString("USER_AGENT", "Agent/7")
                .putString("ORIGIN_HEADER", "http://origin.test")
                .putString("COOKIE_HEADER", "token=abc")
                .putString("DRM_SCHEME", scheme)
                .putString("DRM_LICENSE", license)
                .commit();
        return Robolectric.buildActivity(VideoActivity.class).setup();
    }

    private static ExoPlayer player(ActivityController<VideoActivity> video) {
        // The player is taken from the PlayerView and cast to ExoPlayer to check its state and
        // identity.
        return (ExoPlayer) ((PlayerView) video.get().findViewById(R.id.playerView)).getPlayer();
    }

    @Test
    public void playsStoredStreamWithItsHeaders() throws Exception {
        Map<String, Headers> requests = new ConcurrentHashMap<>();
        // Port 0 gets a free port; putIfAbsent keeps the first request per path, so later retries
        // don't replace its headers, and the 404 ends each load without serving data.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.putIfAbsent(exchange.getRequestURI().getPath(), exchange.getRequestHeaders());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            ActivityController<VideoActivity> video = null;
            // A direct file and an HLS playlist must both carry the user agent, origin and cookie.
            for (String path : new String[] {"/clip.mp4", "/live.m3u8"}) {
                video = play("http://127.0.0.1:" + server.getAddress().getPort() + path, "", "");
                Feed.await(path, () -> requests.containsKey(path));
                assertEquals(path, "Agent/7", requests.get(path).getFirst("User-Agent"));
                assertEquals(path, "http://origin.test", requests.get(path).getFirst("Origin"));
                assertEquals(path, "token=abc", requests.get(path).getFirst("Cookie"));
            }

            // Back first switches the screen to portrait and finishes only after a short delay, so
            // the activity is not yet finishing at once but is 300 ms later.
            video.get().onBackPressed();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.get().getRequestedOrientation());
            assertFalse(video.get().isFinishing());
            Feed.settle(300);
            assertTrue(video.get().isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eachKindOfAddressGetsItsSource() {
        // Each row holds address, DRM scheme, licence address and the expected log line; DRM DASH
        // needs both scheme and licence. The m3u8 address followed by a query falls to the unknown
        // branch, so the type is judged on the end of the whole address, query included.
        String[][] cases = {
                {"http://h/a.m3u8", "", "", "Playing HLS content."},
                {"http://h/a.mpd", "widevine", "http://h/licence", "Playing DRM-protected DASH content."},
                {"http://h/a.mpd", "widevine", "", "Playing clear DASH content."},
                {"http://h/a.mpd", "", "http://h/licence", "Playing clear DASH content."},
                {"http://h/a.mp4", "", "", "Playing MP4 or other direct video content."},
                {"http://h/a.avi", "", "", "Playing MP4 or other direct video content."},
                {"http://h/a.m3u8?token=1", "", "", "Unknown format, attempting default playback."},
        };
        for (String[] c : cases) {
            ShadowLog.clear();
            // Each screen is torn down before the next, and the log is cleared, so one case's line
            // cannot satisfy another.
            play(c[0], c[1], c[2]).pause().stop().destroy();
            assertTrue(c[0] + " " + c[1] + " " + c[2], Feed.logged("VideoActivity", c[3]));
        }
    }

    @Test
    public void retriesThreeTimesThenStops() {
        // A missing stream is retried: exactly three "Attempt #" lines, then the limit message,
        // and the first player has been released.
        ExoPlayer first = player(play("http://localhost:8089/streams/missing.m3u8", "", ""));
        Feed.await("the retry limit", () -> Feed.logged("VideoActivity", "Retry limit reached"));
        assertEquals(3, Feed.count("VideoActivity", "Attempt #"));
        assertTrue(Feed.logged("VideoActivity", "Attempt #3"));
        assertTrue("a retry releases the player that it replaces", first.isReleased());
    }

    @Test
    public void leavingDropsThePendingRetry() {
        ActivityController<VideoActivity> video = play("http://localhost:8089/streams/missing.m3u8", "", "");
        Feed.await("a retry", () -> Feed.logged("VideoActivity", "Attempt #1"));
        // Stopping after the first attempt must cancel the retry; 3.5 s is long enough that a
        // retry still pending would have logged the HLS line again.
        video.pause().stop();
        Feed.settle(3500);
        assertEquals(1, Feed.count("VideoActivity", "Playing HLS content."));
    }

    @Test
    public void bufferingThatEndsReadyKeepsThePlayer() {
        // An mpd address with no DRM scheme plays as clear DASH, reaches READY, and the seek
        // causes buffering that logs a retry attempt.
        ActivityController<VideoActivity> video = play("http://localhost:8089/streams/drm.mpd", "", "");
        ExoPlayer first = player(video);
        Feed.await("playback", () -> first.getPlaybackState() == Player.STATE_READY);
        first.seekTo(5000);
        Feed.await("a buffering retry", () -> Feed.logged("VideoActivity", "Attempt #1"));
        Feed.settle(3500);
        // Because the buffering ended ready, the player is not replaced.
        assertSame(first, player(video));
    }
}
