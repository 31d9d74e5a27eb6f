/*
 * Robolectric tests for the live match list, at two levels. The first two launch MainActivity
 * against the feed and check the outcome of its fetch: a started match plays in VideoActivity, an
 * upcoming one raises a dialog, and a body that won't parse gives a toast. The rest drive
 * MatchAdapter by hand, with no RecyclerView, on matches whose start is set relative to the
 * current clock, to check the countdown, the live state and how a reused row is rebound. Feed
 * overrides are cleared after each test.
 */
package com.dorlalin.livetvapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    /**
     * Runs after every test, so a feed file one test replaced is back to normal for the next.
     */
    @After
    public void clearOverrides() throws Exception {
        Feed.clearOverrides();
    }

    @Test
    public void startedMatchPlaysWithItsStreamAndUpcomingOneShowsDialog() {
        MainActivity activity = Feed.launch().get();
        RecyclerView list = activity.findViewById(R.id.matchRecyclerView);
        // The list fills only once the feed has arrived, so the rows are clicked only after both
        // are bound; row 1 is the upcoming match and row 0 the started one.
        Feed.await("the live feed", () -> list.getAdapter().getItemCount() == 2);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Upcoming Match", shadowOf(dialog).getTitle());
        // A null next screen means the upcoming row's click started no activity and only showed
        // the dialog.
        assertEquals(null, Feed.nextScreen(activity));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(VideoActivity.class.getName(), Feed.nextScreen(activity).getComponent().getClassName());
        // The stream address and its three headers are read back from the videoData preferences,
        // where the click has stored them for VideoActivity.
        SharedPreferences videoData = activity.getSharedPreferences("videoData", Context.MODE_PRIVATE);
        assertEquals("http://localhost:8089/streams/live.m3u8", videoData.getString("VIDEO_URL", null));
        assertEquals("LiveTV-Sample/1.0", videoData.getString("USER_AGENT", null));
        assertEquals("http://localhost:8089", videoData.getString("ORIGIN_HEADER", null));
        assertEquals("session=sample-live", videoData.getString("COOKIE_HEADER", null));
    }

    @Test
    public void networkErrorToasts() throws Exception {
        // A body that is not JSON gives the same "Network error" toast, so a parse failure is
        // reported like a failed request.
        Feed.override("live.json", "not a feed");
        Feed.launch();
        Feed.await("the toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Network error, try again"));
    }

    private static Match match(String date, String time) {
        return new Match(1, "Final", date, time, "A", "B", "", "", "http://localhost:8089/streams/live.m3u8", "", "ua", "origin", "cookie");
    }

    /**
     * Formatting drops the seconds, so the start can be up to a minute earlier than now plus
     * minutes: at 10:00:40 with 125 it becomes "12:05", 2 h 4 min 20 s ahead, which is why the
     * clock checks below accept a range.
     */
    private static Match matchIn(long minutes) {
        Date start = new Date(System.currentTimeMillis() + minutes * 60_000);
        return match(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start),
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(start));
    }

    private static MatchAdapter adapterOf(Match... matches) {
        // The adapter gets a real activity set up by Robolectric as its context and a fixed-size
        // list of the matches.
        return new MatchAdapter(Robolectric.buildActivity(Activity.class).setup().get(), Arrays.asList(matches));
    }

    /** Makes a row of the adapter and binds it to the first match. */
    private static MatchAdapter.MatchViewHolder bind(MatchAdapter adapter) {
        // No RecyclerView lays the row out, so a bare FrameLayout parent is enough and only the
        // adapter's create and bind steps run.
        MatchAdapter.MatchViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static MatchAdapter.MatchViewHolder bindIn(long minutes) {
        return bind(adapterOf(matchIn(minutes)));
    }

    @Test
    public void countdownShowsDaysThenTicksThenLive() {
        // 3 days plus 60 minutes stays above three whole days even after the dropped seconds, so
        // the day line reads "3 days " with its trailing space.
        MatchAdapter.MatchViewHolder days = bindIn(3 * 24 * 60 + 60);
        assertEquals("3 days ", days.countdownDays.getText().toString());
        assertEquals(View.VISIBLE, days.countdownDays.getVisibility());
        assertEquals(View.GONE, days.liveTextView.getVisibility());

        // 125 minutes is under a day, so the day line is hidden and the clock shows about
        // 02:04:xx.
        MatchAdapter.MatchViewHolder hours = bindIn(125);
        String first = hours.countdownTextView.getText().toString();
        assertTrue(first, first.matches("02:0[34]:\\d\\d"));
        assertEquals(View.GONE, hours.countdownDays.getVisibility());
        // The text must change after one simulated second, so the countdown keeps ticking after
        // the bind rather than being set once.
        Feed.settle(1000);
        assertNotEquals(first, hours.countdownTextView.getText().toString());

        // A start 90 minutes ago counts as live, and every time and countdown field is hidden.
        MatchAdapter.MatchViewHolder live = bindIn(-90);
        assertEquals(View.VISIBLE, live.liveTextView.getVisibility());
        assertEquals(View.GONE, live.countdownTextView.getVisibility());
        assertEquals(View.GONE, live.countdownDays.getVisibility());
        assertEquals(View.GONE, live.dateTextView.getVisibility());
        assertEquals(View.GONE, live.timeTextView.getVisibility());
    }

    @Test
    public void rowWhoseDateDoesNotParseGetsNoClick() {
        // An unparseable date is still shown as given, but the row gets no click listener, unlike
        // the parseable row checked just after.
        MatchAdapter.MatchViewHolder holder = bind(adapterOf(match("tomorrow", "evening")));
        assertEquals("tomorrow", holder.dateTextView.getText().toString());
        assertFalse(holder.itemView.hasOnClickListeners());
        assertTrue(bindIn(60).itemView.hasOnClickListeners());
    }

    @Test
    public void reusedRowShowsOnlyItsOwnMatch() {
        // One holder is rebound three times, as a recycled row would be.
        Match upcoming = matchIn(60);
        MatchAdapter adapter = adapterOf(matchIn(125), matchIn(-90), upcoming);
        MatchAdapter.MatchViewHolder row = bind(adapter);
        // The row first ticked for the 125-minute match; a second later the live state must not
        // have been overwritten by that old tick.
        adapter.onBindViewHolder(row, 1);
        Feed.settle(1000);
        assertEquals(View.VISIBLE, row.liveTextView.getVisibility());
        assertEquals(View.GONE, row.countdownTextView.getVisibility());

        // Rebinding to an upcoming match must show date and time again, and the countdown must be
        // this match's 00:5x rather than the earlier 02:0x.
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.dateTextView.getVisibility());
        assertEquals(View.VISIBLE, row.timeTextView.getVisibility());
        assertEquals(upcoming.getTime(), row.timeTextView.getText().toString());
        Feed.settle(1000);
        String countdown = row.countdownTextView.getText().toString();
        assertTrue(countdown, countdown.matches("00:5\\d:\\d\\d"));
    }
}
