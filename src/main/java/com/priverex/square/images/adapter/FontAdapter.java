/*
 * Previews a list of font files from the assets: each cell's sample text gets the typeface read
 * from its path, and taps are reported through ItemClickAdapter.
 */
package com.priverex.square.images.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverex.square.images.R;

import java.util.ArrayList;

/**
 * Shows a sample word in each font, given as an asset path. A tap reports the view and position to
 * the OnItemClickListener.
 */
public class FontAdapter extends ItemClickAdapter<FontAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> fontPaths;

    public FontAdapter(Activity activity, ArrayList<String> fontPaths) {
        this.activity = activity;
        this.fontPaths = fontPaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new Typeface is created from the asset on every bind, including when a cell scrolled
        // back into view is bound again.
        holder.sample.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontPaths.get(position)));
        // Set again on each bind so a recycled holder reports its current position.
        reportClicks(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The TextView with id txtFont whose typeface shows the font.
         */
        TextView sample;

        ViewHolder(View itemView) {
            super(itemView);
            sample = (TextView) itemView.findViewById(R.id.txtFont);
        }
    }
}
