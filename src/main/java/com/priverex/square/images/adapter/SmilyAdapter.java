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
 * Shows each smiley drawable in a grid cell. Clicks come through RecyclerItemClickListener.
 */
public class SmilyAdapter extends RecyclerView.Adapter<SmilyAdapter.ViewHolder> {

    private Activity activity;
    private List<ResourceItem> smilies;

    public SmilyAdapter(Activity activity, List<ResourceItem> smilies) {
        this.activity = activity;
        this.smilies = smilies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.thumbnail.setImageResource(smilies.get(position).getResId());
    }

    @Override
    public int getItemCount() {
        return smilies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgThumb);
        }
    }
}
