/*
 * Binds a list of drawable resource ids to thumbnail cells. ImageAdapter and SmilyAdapter reuse it
 * unchanged, and TextureAdapter reuses its ViewHolder. It sets no click handlers, so taps must be
 * caught on the RecyclerView.
 */
package com.priverex.square.images.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priverex.square.images.R;

import java.util.List;

/**
 * Shows each drawable (a frame, smiley or pattern) as a thumbnail. Clicks come through RecyclerItemClickListener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The wildcard accepts lists of ResourceItem or of a subtype such as ImageItem; the list is
     * only read.
     */
    private List<? extends ResourceItem> frames;

    public FrameAdapter(Activity activity, List<? extends ResourceItem> frames) {
        this.activity = activity;
        this.frames = frames;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_thumbnail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The resource is decoded on the main thread each time a cell is bound.
        holder.thumbnail.setImageResource(frames.get(position).getResId());
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgThumb);
        }
    }
}
