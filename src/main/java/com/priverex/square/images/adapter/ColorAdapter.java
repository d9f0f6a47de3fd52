/*
 * Binds a list of colour strings to swatch cells, parsing each one as it is bound, and reports
 * taps through ItemClickAdapter.
 */
package com.priverex.square.images.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priverex.square.images.R;

import java.util.ArrayList;

/**
 * Shows a swatch of each text colour (strings Color.parseColor reads, e.g. "#FF0000"). A tap
 * reports the view and position to the OnItemClickListener.
 */
public class ColorAdapter extends ItemClickAdapter<ColorAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> colors;

    public ColorAdapter(Activity activity, ArrayList<String> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_color, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so every
        // entry must be a valid colour.
        holder.swatch.setBackgroundColor(Color.parseColor(colors.get(position)));
        // Holders are recycled, so the click handler is set again on each bind to report the
        // position now shown.
        reportClicks(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The child with id viewColor whose background shows the colour.
         */
        View swatch;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.viewColor);
        }
    }
}
