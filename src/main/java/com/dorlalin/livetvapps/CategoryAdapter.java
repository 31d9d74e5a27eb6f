/*
 * Turns a list of CategoryModel entries into grid cells. onCreateViewHolder inflates
 * item_category, the holder finds the name and image views once, and onBindViewHolder fills them
 * for a position, loading the image with Glide and showing the launcher icon until it arrives. A
 * tap writes the category's playlist address into ItemActivity's static url and only then starts
 * ItemActivity, which reads that field when it is created. The order matters because the intent
 * itself carries no address.
 */
package com.dorlalin.livetvapps;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Binds categories to grid cells; tapping one opens its channels in ItemActivity.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Kept by reference, as the constructor assigns it directly. Every bind and count reads this
     * list, so a change to it shows only after a notify call.
     */
    private List<CategoryModel> categoryList;

    public CategoryAdapter(List<CategoryModel> categoryList) {
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CategoryModel category = categoryList.get(position);
        holder.nameTextView.setText(category.getName());
        Glide.with(holder.imageView.getContext())
                .load(category.getImageUrl())
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imageView);

        // The category is captured at bind time, so a recycled holder's listener always points at
        // the item it currently shows.
        holder.itemView.setOnClickListener(v -> {
            // Like WebActivity, ItemActivity takes its address from a static field.
            ItemActivity.url = category.getPlaylistUrl();
            v.getContext().startActivity(new Intent(v.getContext(), ItemActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView imageView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in item_category; a missing one leaves the field null and
            // binding throws.
            nameTextView = itemView.findViewById(R.id.ctgnm);
            imageView = itemView.findViewById(R.id.ctgimg);
        }
    }
}
