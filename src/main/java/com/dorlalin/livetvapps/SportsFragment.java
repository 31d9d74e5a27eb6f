/*
 * Shows a three-column grid of sports fetched as a JSON array from a fixed endpoint. Each
 * element's name, image and link become a Sport, and tapping a tile opens WebActivity with that
 * link. The fragment and its adapter share one list instance: onResponse clears and refills it in
 * place and then notifies the adapter, so the list must be mutated, never replaced. Tile images
 * load through Glide, with the launcher icon shown until the download finishes.
 */
package com.dorlalin.livetvapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsFragment extends Fragment {

    private static final String URL = "https://sports-feed.example/Sports_app/apps/tv/Sports/fetch.php";

    private RecyclerView recyclerView;
    private List<Sport> sportList;
    private SportsAdapter sportsAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sports, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        sportList = new ArrayList<>();
        // The adapter keeps this same list reference, which is why later fetches refill it in
        // place.
        sportsAdapter = new SportsAdapter(sportList);
        recyclerView.setAdapter(sportsAdapter);

        // Runs on every view creation; onResponse clears the list first, so a refetch replaces the
        // entries instead of adding to them.
        fetchSportsData();

        return view;
    }

    private void fetchSportsData() {
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                URL,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Cleared before parsing so the grid never mixes old and new results.
                        sportList.clear();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject sport = response.getJSONObject(i);
                                // getString throws JSONException if any of the three keys is
                                // missing, which ends the loop at that element and skips all later
                                // ones.
                                String name = sport.getString("name");
                                String imageUrl = sport.getString("image");
                                String sportUrl = sport.getString("sporturl");
                                sportList.add(new Sport(name, imageUrl, sportUrl));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The response can arrive after the fragment is detached, when
                            // getContext returns null and no toast can be shown.
                            if (getContext() != null) {
                                Toast.makeText(getContext(), "Error parsing JSON", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Also after a failure, so the grid shows the entries parsed before the bad one.
                        sportsAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getContext() != null) {
                            // Network and HTTP failures land here. The list keeps its previous
                            // contents, since only onResponse clears it.
                            Toast.makeText(getContext(), "Error fetching data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        // A new request queue is built on every fetch, and stops once its request has finished;
        // requireContext throws if the fragment is not attached.
        RequestQueue requestQueue = Volley.newRequestQueue(requireContext());
        // The listener captures the queue itself, so the queue stops once its one request
        // finishes, success or error.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }

    /**
     * Plain holder for one grid entry. As a non-static inner class, each instance also references
     * the enclosing fragment.
     */
    public class Sport {
        private String name;
        private String imageUrl;
        private String sportUrl;

        public Sport(String name, String imageUrl, String sportUrl) {
            this.name = name;
            this.imageUrl = imageUrl;
            this.sportUrl = sportUrl;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSportUrl() {
            return sportUrl;
        }
    }

    public class SportsAdapter extends RecyclerView.Adapter<SportsAdapter.SportsViewHolder> {

        private List<Sport> sportList;

        public SportsAdapter(List<Sport> sportList) {
            this.sportList = sportList;
        }

        @NonNull
        @Override
        public SportsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport, parent, false);
            return new SportsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SportsViewHolder holder, int position) {
            // position indexes the shared list, which is valid because getItemCount reports that
            // same list's size.
            Sport sport = sportList.get(position);
            holder.nameTextView.setText(sport.getName());
            Glide.with(holder.imageView.getContext())
                    .load(sport.getImageUrl())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.imageView);

            // Set click listener to open WebActivity with the sport URL
            holder.itemView.setOnClickListener(v -> {
                // The link is handed over through a static field rather than an intent extra, so
                // it must be assigned before startActivity runs.
                WebActivity.url=sport.getSportUrl();
                Intent intent = new Intent(v.getContext(), WebActivity.class);
                v.getContext().startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so after notifyDataSetChanged the grid redraws with the
            // refilled entries.
            return sportList.size();
        }

        public class SportsViewHolder extends RecyclerView.ViewHolder {

            TextView nameTextView;
            ImageView imageView;

            public SportsViewHolder(@NonNull View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused for every row it binds.
                nameTextView = itemView.findViewById(R.id.nameTextView);
                imageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
