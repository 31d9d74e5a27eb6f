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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @After
    public void clearOverrides() throws Exception {
        Feed.clearOverrides();
    }

    @Test
    public void startedMatchPlaysWithItsStreamAndUpcomingOneShowsDialog() {
        MainActivity activity = Feed.launch().get();
        RecyclerView list = activity.findViewById(R.id.matchRecyclerView);
        Feed.await("the live feed", () -> list.getAdapter().getItemCount() == 2);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Upcoming Match", shadowOf(dialog).getTitle());
        assertEquals(null, Feed.nextScreen(activity));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(VideoActivity.class.getName(), Feed.nextScreen(activity).getComponent().getClassName());
        SharedPreferences videoData = activity.getSharedPreferences("videoData", Context.MODE_PRIVATE);
        assertEquals("http://localhost:8089/streams/live.m3u8", videoData.getString("VIDEO_URL", null));
        assertEquals("LiveTV-Sample/1.0", videoData.getString("USER_AGENT", null));
        assertEquals("http://localhost:8089", videoData.getString("ORIGIN_HEADER", null));
        assertEquals("session=sample-live", videoData.getString("COOKIE_HEADER", null));
    }

    @Test
    public void networkErrorToasts() throws Exception {
        Feed.override("live.json", "not a feed");
        Feed.launch();
        Feed.await("the toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Network error, try again"));
    }

    /** Binds one match with the given date and time into a row of the adapter. */
    private static MatchAdapter.MatchViewHolder bind(String date, String time) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Match> matches = new ArrayList<>();
        matches.add(new Match(1, "Final", date, time, "A", "B", "", "", "http://localhost:8089/streams/live.m3u8", "", "ua", "origin", "cookie"));
        MatchAdapter adapter = new MatchAdapter(activity, matches);
        MatchAdapter.MatchViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private static MatchAdapter.MatchViewHolder bindIn(long minutes) {
        Date start = new Date(System.currentTimeMillis() + minutes * 60_000);
        return bind(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start),
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(start));
    }

    @Test
    public void countdownShowsDaysThenTicksThenLive() {
        MatchAdapter.MatchViewHolder days = bindIn(3 * 24 * 60 + 60);
        assertEquals("3 days ", days.countdownDays.getText().toString());
        assertEquals(View.VISIBLE, days.countdownDays.getVisibility());
        assertEquals(View.GONE, days.liveTextView.getVisibility());

        MatchAdapter.MatchViewHolder hours = bindIn(125);
        String first = hours.countdownTextView.getText().toString();
        assertTrue(first, first.matches("02:0[34]:\\d\\d"));
        assertEquals(View.GONE, hours.countdownDays.getVisibility());
        Feed.settle(1000);
        assertNotEquals(first, hours.countdownTextView.getText().toString());

        MatchAdapter.MatchViewHolder live = bindIn(-90);
        assertEquals(View.VISIBLE, live.liveTextView.getVisibility());
        assertEquals(View.GONE, live.countdownTextView.getVisibility());
        assertEquals(View.GONE, live.countdownDays.getVisibility());
        assertEquals(View.GONE, live.dateTextView.getVisibility());
        assertEquals(View.GONE, live.timeTextView.getVisibility());
    }

    @Test
    public void rowWhoseDateDoesNotParseGetsNoClick() {
        MatchAdapter.MatchViewHolder holder = bind("tomorrow", "evening");
        assertEquals("tomorrow", holder.dateTextView.getText().toString());
        assertFalse(holder.itemView.hasOnClickListeners());
        assertTrue(bindIn(60).itemView.hasOnClickListeners());
    }
}
