package com.dorlalin.livetvapps;

import android.content.Context;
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
 * Binds channels to item rows and passes the tapped Channel to the given listener.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    private Context context;
    private List<Channel> channelList;
    /**
     * The listener is called with no null check, so a null listener makes taps throw.
     */
    private OnItemClickListener onItemClickListener;

    // Define a listener interface for item clicks
    public interface OnItemClickListener {
        void onItemClick(Channel channel);
    }

    public ChannelAdapter(Context context, List<Channel> channelList, OnItemClickListener listener) {
        this.context = context;
        this.channelList = channelList;
        this.onItemClickListener = listener; // Set the listener
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context, not parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        // The list is read live, so callers must notify the adapter after changing it.
        Channel channel = channelList.get(position);

        // Bind the data to the UI elements
        holder.nameTextView.setText(channel.getName());

        // Load the channel logo from URL into the ImageView
        Glide.with(context)  // Use context here
                .load(channel.getLogo())  // Load logo URL
                .into(holder.logoImageView);

        // Set click listener on the item view
        holder.itemView.setOnClickListener(v -> {
            // Pass the clicked channel to the listener
            onItemClickListener.onItemClick(channel);
        });
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView logoImageView;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.channel_name);
            logoImageView = itemView.findViewById(R.id.channel_logo);
        }
    }
}
