/*
 * A base class that gives its adapters one optional click listener, attached to each item view as
 * it is bound.
 */
package com.priverex.square.images.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * What the colour, font, texture, emoji and album adapters share: a tap on an item reports its view and
 * position to the OnItemClickListener.
 */
public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Null until set; taps before then are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called from onBindViewHolder: taps on the item's view report that position.
     */
    protected void reportClicks(View itemView, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so a listener set after binding still gets the
                // taps.
                if (onItemClickListener != null) {
                    // The position is the one captured at bind; a later bind of the same view
                    // replaces this handler.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }
}
