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
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> fontPaths;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public FontAdapter(Activity activity, ArrayList<String> fontPaths) {
        this.activity = activity;
        this.fontPaths = fontPaths;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.sample.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontPaths.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sample;

        ViewHolder(View itemView) {
            super(itemView);
            sample = (TextView) itemView.findViewById(R.id.txtFont);
        }
    }
}
