/*
 * Robolectric tests for the sports grid. They open the sports tab and check that the fetched
 * entries appear in a three-column grid, that a tile opens WebActivity on the entry's page, and
 * which toast each kind of bad response gives.
 */
package com.dorlalin.livetvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SportsTest {

    /**
     * Feed path the failure tests replace with their own bodies.
     */
    private static final String FEED = "Sports_app/apps/tv/Sports/fetch.php";

    @After
    public void clearOverrides() throws Exception {
        Feed.clearOverrides();
    }

    private static MainActivity openSports() {
        MainActivity activity = Feed.launch().get();
        activity.findViewById(R.id.sports).performClick();
        return activity;
    }

    @Test
    public void sportsFromHttpsFeedOpenTheirPage() {
        MainActivity activity = openSports();
        // Lets the fragment switch from the click run before the grid is looked up.
        Feed.settle(10);
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        Feed.await("the sports", () -> grid.getChildCount() == 2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Cricket", ((TextView) grid.getChildAt(1).findViewById(R.id.nameTextView)).getText().toString());

        grid.getChildAt(1).performClick();
        // The intent captured from the click is used to build WebActivity by hand, since
        // Robolectric does not start it.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, Feed.nextScreen(activity)).setup().get();
        WebView webView = page.findViewById(R.id.webViewf);
        assertEquals("http://localhost:8089/pages/sport.html?name=cricket", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue("pages stay inside the view", shadowOf(webView).getWebViewClient() != null);
    }

    @Test
    public void entryLackingAFieldToastsParsingErrorAndShowsThoseBefore() throws Exception {
        // The second entry lacks sporturl, so parsing stops there with a toast, and only Tennis,
        // parsed before it, stays in the grid.
        Feed.override(FEED, "[{\"name\": \"Tennis\", \"image\": \"x.png\", \"sporturl\": \"u\"},"
                + " {\"name\": \"Football\", \"image\": \"x.png\"}]");
        MainActivity activity = openSports();
        Feed.await("the toast", () -> "Error parsing JSON".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        Feed.await("the sport before the bad entry", () -> grid.getChildCount() == 1);
    }

    @Test
    public void failedFetchToasts() throws Exception {
        // A body that is not JSON at all gets the fetch-error toast, unlike the missing field
        // above, which gets the parsing toast.
        Feed.override(FEED, "<html>gone</html>");
        openSports();
        Feed.await("the toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error fetching data: "));
    }
}
