/*
 * Binds a list of Match objects to rows showing the two sides' names, images, date and time, and
 * either a countdown or a live marker. Each bind parses the date and time into a Date, tags the
 * row with it and calls updateCountdown, which reschedules itself on one shared Handler every
 * second while under a day remains and the row still carries that Date. Tapping a match whose
 * start has passed writes its stream address and headers to the videoData preferences and opens
 * VideoActivity; tapping an earlier one opens a dialog.
 */
package com.dorlalin.livetvapps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {
    private final Context context;
    /**
     * The caller's list itself, not a copy, so the caller must notify the adapter after changing
     * it.
     */
    private final List<Match> matchList;
    /**
     * Bound to the looper of the thread that builds the adapter; every row's countdown ticks are
     * posted here.
     */
    private final Handler handler = new Handler();

    public MatchAdapter(Context context, List<Match> matchList) {
        this.context = context;
        this.matchList = matchList;
    }

    @NonNull
    @Override
    public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_live, parent, false);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatchViewHolder holder, int position) {
        Match match = matchList.get(position);

        // Set match details
        holder.matchNameTextView.setText(match.getMatchName());
        holder.leftCountryTextView.setText(match.getLeftCountry());
        holder.rightCountryTextView.setText(match.getRightCountry());
        holder.dateTextView.setText(match.getDate());
        holder.timeTextView.setText(match.getTime());
        // A row reused from a live match has these hidden, so they are shown again before
        // updateCountdown decides the state for the current match.
        holder.dateTextView.setVisibility(View.VISIBLE);
        holder.timeTextView.setVisibility(View.VISIBLE);

        // Load images using Glide with ic_launcher as placeholder and error image
        Glide.with(context)
                .load(match.getLeftImageUrl())
                .placeholder(R.mipmap.ic_launcher)  // Set the placeholder image
                .error(R.mipmap.ic_launcher)        // Set the error image
                .into(holder.leftImageView);

        Glide.with(context)
                .load(match.getRightImageUrl())
                .placeholder(R.mipmap.ic_launcher)  // Set the placeholder image
                .error(R.mipmap.ic_launcher)        // Set the error image
                .into(holder.rightImageView);

        // Parse match date and time
        String matchDateTime = match.getDate() + " " + match.getTime();
        // A new formatter per bind avoids sharing SimpleDateFormat, which is not thread-safe.
        // Parsing uses the device time zone and is lenient, so a time of 24:30 rolls over to 00:30
        // on the next day instead of failing, while a null date or time becomes the text null and
        // does fail.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date matchDate = sdf.parse(matchDateTime);
            // The countdown loop compares this tag by identity; each bind parses a new Date, so a
            // loop left from an earlier bind of this row stops at its next tick.
            holder.itemView.setTag(matchDate);
            updateCountdown(holder, matchDate);

            // Set up click listener
            holder.itemView.setOnClickListener(v -> {
                // Remaining time is recomputed at tap time, so the choice does not depend on when
                // the countdown was last refreshed.
                long currentTime = System.currentTimeMillis();
                long matchTime = matchDate.getTime();
                long timeRemaining = matchTime - currentTime;

                // Zero counts as started, matching the live branch of updateCountdown.
                if (timeRemaining <= 0) {
                    // Store video data in SharedPreferences
                    SharedPreferences sharedPreferences = context.getSharedPreferences("videoData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("VIDEO_URL", match.getMatchUrl());
                    editor.putString("USER_AGENT", match.getUserAgent());
                    editor.putString("ORIGIN_HEADER", match.getOriginHeader());
                    editor.putString("COOKIE_HEADER", match.getCookieHeader());
                    editor.apply();

                    // Start the VideoActivity
                    Intent intent = new Intent(context, VideoActivity.class);
                    context.startActivity(intent);
                } else {
                    // Show "Upcoming Match" dialog
                    showUpcomingDialog();
                }
            });

        } catch (ParseException e) {
            // A reused row drops the countdown and click of the match it showed before.
            holder.itemView.setTag(null);
            holder.itemView.setOnClickListener(null);
            holder.countdownDays.setVisibility(View.GONE);
            holder.countdownTextView.setVisibility(View.GONE);
            holder.liveTextView.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }

    /**
     * Picks one of three states from the time left: 90,000,000 ms (25 h) shows "1 days ", under a
     * day shows a ticking clock, and zero or less shows the live marker.
     */
    private void updateCountdown(MatchViewHolder holder, Date matchDate) {
        long currentTime = System.currentTimeMillis();
        long matchTime = matchDate.getTime();
        long timeRemaining = matchTime - currentTime;

        if (timeRemaining > 0) {
            // 86,400,000 ms is 24 hours. This branch posts no follow-up, so the day count and the
            // switch to the clock display wait for the row to be bound again.
            if (timeRemaining > 86400000) { // More than one day remaining
                long daysRemaining = timeRemaining / (1000 * 60 * 60 * 24);
                holder.countdownDays.setText(daysRemaining + " days ");
                holder.countdownTextView.setText("");
                holder.countdownDays.setVisibility(View.VISIBLE);
                holder.countdownTextView.setVisibility(View.VISIBLE);
                holder.liveTextView.setVisibility(View.GONE);
            } else {
                // The modulo steps split the total into clock parts: with 3,723,000 ms, hours is
                // 1, minutes 62 % 60 = 2 and seconds 3723 % 60 = 3, shown as 01:02:03.
                long hours = (timeRemaining / (1000 * 60 * 60)) % 24;
                long minutes = (timeRemaining / (1000 * 60)) % 60;
                long seconds = (timeRemaining / 1000) % 60;
                String countdownText = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                holder.countdownTextView.setText(countdownText);
                holder.countdownTextView.setVisibility(View.VISIBLE);
                holder.countdownDays.setVisibility(View.GONE);
                holder.liveTextView.setVisibility(View.GONE);

                // Re-runs every second until the start time, while the row still shows this match.
                handler.postDelayed(() -> {
                    if (holder.itemView.getTag() == matchDate) updateCountdown(holder, matchDate);
                }, 1000);
            }
        } else {
            // Match is live, hide countdown elements and dateTextView
            holder.countdownDays.setVisibility(View.GONE);
            holder.countdownTextView.setVisibility(View.GONE);
            holder.liveTextView.setVisibility(View.VISIBLE);
            // The live state hides date and time; binding the row again shows them.
            holder.dateTextView.setVisibility(View.GONE); // Hide dateTextView
            holder.timeTextView.setVisibility(View.GONE); // Hide timeTextView
        }
    }



    /**
     * Built on the adapter's context, which has to be an activity for the dialog window to appear;
     * OK only dismisses it.
     */
    private void showUpcomingDialog() {
        new AlertDialog.Builder(context)
                .setTitle("Upcoming Match")
                .setMessage("This match has not started yet. Please wait until it goes live.")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }


    // ViewHolder class
    static class MatchViewHolder extends RecyclerView.ViewHolder {
        TextView matchNameTextView;
        TextView leftCountryTextView;
        TextView rightCountryTextView;
        TextView dateTextView;
        TextView timeTextView;
        TextView countdownDays;
        TextView countdownTextView;
        TextView liveTextView;
        ImageView leftImageView;
        ImageView rightImageView;

        /**
         * Looks each view up once per row so binding does no tree searches; an id missing from
         * item_live leaves its field null, and onBindViewHolder would throw when using it.
         */
        public MatchViewHolder(@NonNull View itemView) {
            super(itemView);
            matchNameTextView = itemView.findViewById(R.id.matchNameTextView);
            leftCountryTextView = itemView.findViewById(R.id.leftCountryTextView);
            rightCountryTextView = itemView.findViewById(R.id.rightCountryTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
            countdownDays = itemView.findViewById(R.id.countdownDays);
            countdownTextView = itemView.findViewById(R.id.countdownTextView);
            liveTextView = itemView.findViewById(R.id.liveTextView);
            leftImageView = itemView.findViewById(R.id.leftImageView);
            rightImageView = itemView.findViewById(R.id.rightImageView);
        }
    }
}
