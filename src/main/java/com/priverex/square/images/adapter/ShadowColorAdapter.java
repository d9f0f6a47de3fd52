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
 * Shows a swatch of each shadow colour (strings Color.parseColor reads, e.g. "#FF0000"). A tap
 * reports the view and position to the OnItemClickListener.
 */
public class ShadowColorAdapter extends RecyclerView.Adapter<ShadowColorAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> colors;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ShadowColorAdapter(Activity activity, ArrayList<String> colors) {
        this.activity = activity;
        this.colors = colors;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_color, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.swatch.setBackgroundColor(Color.parseColor(colors.get(position)));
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
        return colors.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View swatch;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.viewColor);
        }
    }
}
