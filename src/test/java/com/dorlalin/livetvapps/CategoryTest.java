/*
 * Exercises the category screens against the stub feed server through Feed. openCategories taps
 * the category tab in MainActivity, and the tests then wait on real network answers. They cover
 * the grid and its loading animation, the path from a category to a channel and the preferences it
 * leaves for VideoActivity, the playlist parser on its own, and failed fetches. Overrides written
 * by a test are removed after each test, so a broken feed doesn't reach the next one.
 */
package com.dorlalin.livetvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @After
    public void clearOverrides() throws Exception {
        Feed.clearOverrides();
    }

    private static RecyclerView openCategories(MainActivity activity) {
        activity.findViewById(R.id.nav_category).performClick();
        // Runs the fragment's start at once, before any answer can reach the main looper.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void categoryGridLoadsFromFeedBehindTheAnimation() {
        MainActivity activity = Feed.launch().get();
        RecyclerView grid = openCategories(activity);
        View animation = activity.findViewById(R.id.animation_view);
        // Checked before any waiting, so the animation is seen while the fetch is still under way.
        assertEquals(View.VISIBLE, animation.getVisibility());

        // Waiting for two laid-out children, not just an adapter count, means the cells are bound
        // and their text can be read.
        Feed.await("the categories", () -> grid.getChildCount() == 2);
        assertEquals(View.GONE, animation.getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("News", ((TextView) grid.getChildAt(1).findViewById(R.id.ctgnm)).getText().toString());
    }

    @Test
    public void categoryThenChannelPlaysWithTheChannelsValues() {
        MainActivity activity = Feed.launch().get();
        RecyclerView grid = openCategories(activity);
        Feed.await("the categories", () -> grid.getChildCount() == 2);

        grid.getChildAt(0).performClick();
        // The category tap only sets ItemActivity.url and records the intent. The test builds
        // ItemActivity from that intent itself, since Robolectric records started activities
        // instead of launching them.
        Intent items = Feed.nextScreen(activity);
        ItemActivity itemActivity = Robolectric.buildActivity(ItemActivity.class, items).setup().get();
        RecyclerView channels = itemActivity.findViewById(R.id.item_recycler_view);
        Feed.await("the channels", () -> channels.getChildCount() == 2);
        assertEquals("Sample DRM Sports", ((TextView) channels.getChildAt(1).findViewById(R.id.channel_name)).getText().toString());

        // The second channel goes first because it has DRM values and no origin or cookie. The
        // null checks then show that a missing value leaves its key absent.
        channels.getChildAt(1).performClick();
        assertEquals(VideoActivity.class.getName(), Feed.nextScreen(itemActivity).getComponent().getClassName());
        SharedPreferences videoData = itemActivity.getSharedPreferences("videoData", Context.MODE_PRIVATE);
        assertEquals("http://localhost:8089/streams/drm.mpd", videoData.getString("VIDEO_URL", null));
        assertEquals("LiveTV-DRM/1.0", videoData.getString("USER_AGENT", null));
        assertEquals("com.widevine.alpha", videoData.getString("DRM_SCHEME", null));
        assertEquals("http://localhost:8089/license", videoData.getString("DRM_LICENSE", null));
        assertNull(videoData.getString("ORIGIN_HEADER", null));
        assertNull(videoData.getString("COOKIE_HEADER", null));

        // Playing the first channel overwrites the same preferences. Its null DRM scheme proves
        // that no value survives from the channel played before.
        channels.getChildAt(0).performClick();
        assertEquals("http://localhost:8089", videoData.getString("ORIGIN_HEADER", null));
        assertEquals("session=sample-channel", videoData.getString("COOKIE_HEADER", null));
        assertNull("a channel without DRM leaves none of the last one's", videoData.getString("DRM_SCHEME", null));
    }

    @Test
    public void playlistReadsEveryTagAndLeavesAbsentOnesNull() {
        // The playlist mixes \r\n and \n endings and has a comma inside a quoted attribute, a
        // blank line and a stream without #EXTINF, so exactly two channels must come out.
        List<Channel> channels = ItemActivity.parsePlaylist("#EXTM3U\n"
                + "#EXTINF:-1 tvg-logo=\"http://logo/a.png\" group-title=\"News, world\",World, Live\r\n"
                + "#EXTVLCOPT:http-user-agent=Agent/2\n"
                + "#EXTVLCOPT:http-origin=http://origin\n"
                + "#EXTVLCOPT:http-referrer=http://referrer/\n"
                + "#EXTHTTP:{\"cookie\":\"a=b\"}\n"
                + "#KODIPROP:inputstream.adaptive.license_type=clearkey\n"
                + "#KODIPROP:inputstream.adaptive.license_key=http://licence?x=1\n"
                + "http://stream/a.mpd\n"
                + "\n"
                + "http://stream/without-extinf.m3u8\n"
                + "#EXTINF:-1,Plain\n"
                + "http://stream/b.m3u8\n");

        assertEquals(2, channels.size());
        Channel full = channels.get(0);
        // The comma inside the quoted group-title is skipped. The name therefore starts after the
        // next comma and keeps its own comma.
        assertEquals("World, Live", full.getName());
        assertEquals("http://stream/a.mpd", full.getLink());
        assertEquals("http://logo/a.png", full.getLogo());
        assertEquals("Agent/2", full.getUserAgent());
        assertEquals("http://origin", full.getOrigin());
        assertEquals("http://referrer/", full.getReferrer());
        assertEquals("a=b", full.getCookie());
        assertEquals("clearkey", full.getDrmScheme());
        // Only the first '=' splits the tag, so the licence address keeps its query.
        assertEquals("http://licence?x=1", full.getDrmLicense());
        Channel plain = channels.get(1);
        assertEquals("Plain", plain.getName());
        assertEquals("http://stream/b.m3u8", plain.getLink());
        assertTrue(plain.getLogo() == null && plain.getUserAgent() == null && plain.getOrigin() == null
                && plain.getReferrer() == null && plain.getCookie() == null
                && plain.getDrmScheme() == null && plain.getDrmLicense() == null);
    }

    @Test
    public void failedFetchesHideTheAnimationAndToast() throws Exception {
        // The category feed returns an object where a list is expected, so the fetch must fail and
        // still show the toast and hide the animation.
        Feed.override("ctg.json", "{\"not\": \"a list\"}");
        MainActivity activity = Feed.launch().get();
        openCategories(activity);
        Feed.await("the toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Network error, try again"));
        assertEquals(View.GONE, activity.findViewById(R.id.animation_view).getVisibility());

        // Opens categories and leaves for Live at once, so the failed answer arrives after the
        // fragment has gone, when no toast may appear.
        ShadowToast.reset();
        openCategories(activity);
        activity.findViewById(R.id.nav_live).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // One second gives the failed answer time to arrive.
        Feed.settle(1000);
        assertNull("the error after leaving shows no toast", ShadowToast.getTextOfLatestToast());
        // ItemActivity reads only the static url, so setting it and building the activity with no
        // intent is enough. The test then waits for its error toast.
        ItemActivity.url = "http://localhost:8089/playlists/missing.m3u";
        Robolectric.buildActivity(ItemActivity.class).setup();
        Feed.await("the toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Network error, try again"));
    }
}
