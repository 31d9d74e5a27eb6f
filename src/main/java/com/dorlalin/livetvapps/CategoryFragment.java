package com.dorlalin.livetvapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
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
 * Shows categories from a remote JSON array in a three-column grid, with a loading animation while
 * the request runs.
 */
public class CategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private List<CategoryModel> categoryList;
    private String fetchCategoriesUrl;

    private LottieAnimationView animationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3); // 3 columns
        recyclerView.setLayoutManager(gridLayoutManager);

        // Initialize the LottieAnimationView
        animationView = view.findViewById(R.id.animation_view);

        // The adapter keeps this same list, so the response handler refills it in place instead of
        // replacing it.
        categoryList = new ArrayList<>();
        adapter = new CategoryAdapter(categoryList);
        recyclerView.setAdapter(adapter);

        // The URL comes from a string resource and is read before fetchCategories uses it.
        fetchCategoriesUrl = getString(R.string.ctg);  // Category list URL from resources

        // A fetch starts on every view creation, so recreating the view requests the list again.
        fetchCategories();

        return view;
    }

    private void fetchCategories() {
        // Show the animation view while data is loading
        animationView.setVisibility(View.VISIBLE);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, fetchCategoriesUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Hide the animation view once data is loaded
                        animationView.setVisibility(View.GONE);
                        // Clearing first keeps a repeat response from adding duplicate categories.
                        categoryList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // The try is inside the loop, so an entry missing a field, or with a
                            // non-integer "id", is skipped and the rest still load.
                            try {
                                JSONObject categoryObject = response.getJSONObject(i);
                                int id = categoryObject.getInt("id");
                                String name = categoryObject.getString("category_name");
                                String imageUrl = categoryObject.getString("category_image_url");
                                String playlistUrl = categoryObject.getString("playlist_url");

                                categoryList.add(new CategoryModel(id, name, imageUrl, playlistUrl));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One full refresh after the loop; an empty array leaves the grid empty.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hide the animation view even if there is an error
                animationView.setVisibility(View.GONE);
                // The error message is appended with no separator. getContext() is null if the
                // fragment has been detached by the time the callback runs, and then no toast shows.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Network error, try again" + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A new request queue is created for each fetch, and stops once its request has finished.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }
}
