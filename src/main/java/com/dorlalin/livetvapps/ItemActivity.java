/*
 * Shows the channels of one playlist. onCreate attaches ChannelAdapter to a list, fetches the
 * address held in the static url through a single-use Volley queue, and on success replaces the
 * list contents with what parsePlaylist reads from the text. parsePlaylist walks the lines once,
 * using nameStart, attribute and valueOf to pull single values out of tag lines. Tapping a row
 * calls playChannel, which stores the channel's link, headers and DRM values in the videoData
 * preferences and then opens VideoActivity to read them.
 */
package com.dorlalin.livetvapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A category's channels, read from its M3U playlist. The playlist address is set in the static
 * url field before the activity starts; tapping a channel plays it in VideoActivity.
 */
public class ItemActivity extends AppCompatActivity {

    /**
     * Shared by every instance and read once in onCreate. A caller must set it before starting the
     * activity, and it keeps its last value afterwards.
     */
    public static String url = "";

    /**
     * Final and handed to the adapter, so the response refills this same list in place instead of
     * replacing it.
     */
    private final List<Channel> channelList = new ArrayList<>();
    private ChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        RecyclerView recyclerView = findViewById(R.id.item_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChannelAdapter(this, channelList, this::playChannel);
        recyclerView.setAdapter(adapter);

        // Volley delivers both callbacks on the main thread, so the list and the adapter are
        // touched directly.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    channelList.clear();
                    channelList.addAll(parsePlaylist(response));
                    adapter.notifyDataSetChanged();
                },
                error -> Toast.makeText(this, "Network error, try again" + error.getMessage(), Toast.LENGTH_SHORT).show());
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The queue exists for this one request; stopping it once the request finishes ends its
        // worker threads.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }

    private void playChannel(Channel channel) {
        // VideoActivity reads these names; a null value leaves its key out.
        SharedPreferences.Editor editor = getSharedPreferences("videoData", MODE_PRIVATE).edit();
        // All six keys are written on every play, so none keeps a value from the channel played
        // before.
        editor.putString("VIDEO_URL", channel.getLink());
        editor.putString("USER_AGENT", channel.getUserAgent());
        editor.putString("ORIGIN_HEADER", channel.getOrigin());
        editor.putString("COOKIE_HEADER", channel.getCookie());
        editor.putString("DRM_SCHEME", channel.getDrmScheme());
        editor.putString("DRM_LICENSE", channel.getDrmLicense());
        // apply updates the in-memory preferences at once, so VideoActivity sees the values even
        // though it starts right after.
        editor.apply();
        startActivity(new Intent(this, VideoActivity.class));
    }

    /**
     * Reads an M3U playlist: each #EXTINF line opens a channel, the tags after it set its
     * headers and DRM values, and the next line that is not a tag is its stream. A value that a
     * channel lacks stays null.
     */
    static List<Channel> parsePlaylist(String playlist) {
        List<Channel> channels = new ArrayList<>();
        String name = null, logo = null, userAgent = null, origin = null, referrer = null;
        String cookie = null, drmScheme = null, drmLicense = null;
        // Splitting on \r?\n accepts both Unix and Windows line ends, and trim also drops spaces
        // around each line.
        for (String rawLine : playlist.split("\r?\n")) {
            String line = rawLine.trim();
            // An #EXTINF starts a new channel, and every per-channel value is reset so tags from
            // the previous entry don't carry over. Example: #EXTINF:-1 tvg-logo="x"
            // group-title="News, world",World, Live gives the name World, Live, because the comma
            // inside the quotes is skipped.
            if (line.startsWith("#EXTINF")) {
                name = line.substring(nameStart(line)).trim();
                logo = attribute(line, "tvg-logo");
                userAgent = origin = referrer = cookie = drmScheme = drmLicense = null;
            } else if (line.startsWith("#EXTVLCOPT:http-user-agent=")) {
                userAgent = valueOf(line);
            } else if (line.startsWith("#EXTVLCOPT:http-origin=")) {
                origin = valueOf(line);
            } else if (line.startsWith("#EXTVLCOPT:http-referrer=")) {
                referrer = valueOf(line);
            } else if (line.startsWith("#EXTHTTP:")) {
                // A malformed #EXTHTTP body is printed and skipped, which leaves cookie unchanged.
                // optString returns null when the object has no cookie key.
                try {
                    cookie = new JSONObject(line.substring("#EXTHTTP:".length())).optString("cookie", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (line.startsWith("#KODIPROP:inputstream.adaptive.license_type=")) {
                drmScheme = valueOf(line);
            } else if (line.startsWith("#KODIPROP:inputstream.adaptive.license_key=")) {
                drmLicense = valueOf(line);
            } else if (!line.isEmpty() && !line.startsWith("#") && name != null) {
                channels.add(new Channel(name, line, logo, origin, referrer, userAgent, cookie, drmScheme, drmLicense));
                name = null;
            }
        }
        return channels;
    }

    private static String valueOf(String line) {
        return line.substring(line.indexOf('=') + 1).trim();
    }

    /** The name follows the first comma outside the quoted attribute values. */
    private static int nameStart(String line) {
        // Flips on each double quote to track whether the scan is inside an attribute value.
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                return i + 1;
            }
        }
        // With no unquoted comma, the name starts at the end of the line and so is empty.
        return line.length();
    }

    private static String attribute(String line, String key) {
        int start = line.indexOf(key + "=\"");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = line.indexOf('"', start);
        return end < 0 ? null : line.substring(start, end);
    }
}
