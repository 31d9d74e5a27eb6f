/*
 * Builds a vertical list of Match rows from a JSON array. onCreateView sets up the RecyclerView
 * with a MatchAdapter that holds matchList, reads the feed address from the live string resource,
 * and starts fetchMatches. fetchMatches sends one GET through a queue made for it. On success it
 * clears the list, adds a Match for each complete entry and notifies the adapter. On failure it
 * shows a toast, but only while the fragment still has a context.
 */
package com.dorlalin.livetvapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows live and upcoming matches from a remote JSON array in a vertical list.
 */
public class LiveFragment extends Fragment {

    private RecyclerView recyclerView;
    private MatchAdapter adapter;
    private List<Match> matchList;
    private String fetchMatchesUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);

        recyclerView = view.findViewById(R.id.matchRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter keeps this same list, so the response handler refills it in place.
        matchList = new ArrayList<>();
        adapter = new MatchAdapter(getContext(), matchList);
        recyclerView.setAdapter(adapter);

        fetchMatchesUrl = getString(R.string.live);  // Match list URL from resources

        // Runs after the adapter is attached, so a later answer has a list and a view to land in.
        // Each new view creation fetches again.
        fetchMatches();

        return view;
    }

    private void fetchMatches() {
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, fetchMatchesUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing first makes a repeated response replace the rows rather than
                        // append to them.
                        matchList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // An entry missing a field is skipped and the rest still load.
                            try {
                                JSONObject matchObject = response.getJSONObject(i);
                                // getInt and getString throw when a key is missing, which drops
                                // the whole entry. The argument order must match Match's
                                // constructor.
                                matchList.add(new Match(
                                        matchObject.getInt("id"),
                                        matchObject.getString("match_name"),
                                        matchObject.getString("date"),
                                        matchObject.getString("time"),
                                        matchObject.getString("left_country"),
                                        matchObject.getString("right_country"),
                                        matchObject.getString("left_image_url"),
                                        matchObject.getString("right_image_url"),
                                        matchObject.getString("match_url"),
                                        matchObject.getString("video_url"),
                                        matchObject.getString("user_agent"),
                                        matchObject.getString("origin_header"),
                                        matchObject.getString("cookie_header")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One full refresh after the loop, not one per added row.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An answer can arrive after the fragment has detached. getContext is then null,
                // and the toast is skipped.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Network error, try again" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // Each call makes a fresh queue and stops it after its one request, so its threads don't
        // outlive the fetch.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }
}
