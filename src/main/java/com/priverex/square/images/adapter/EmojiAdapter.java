/*
 * Fills a grid with the sticker images of one emoji group, loaded from the assets by
 * TextureAdapter.showAsset, and reports taps through ItemClickAdapter. setEmojiItems swaps the
 * shown group in place, and setEmojiClickListener adapts the emoji-specific listener to the shared
 * click listener.
 */
package com.priverex.square.images.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priverex.square.images.R;
import com.priverex.square.images.sticker.EmojiItem;

import java.util.ArrayList;

/**
 * Shows the sticker images of one emoji group, read from the assets. A tap reports the item's view
 * and position to the EmojiClickListener.
 */
public class EmojiAdapter extends ItemClickAdapter<EmojiAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<EmojiItem> emojiItems;

    public interface EmojiClickListener {
        void onEmojiClick(View itemView, int position);
    }

    public EmojiAdapter(Activity activity, ArrayList<EmojiItem> emojiItems) {
        this.activity = activity;
        this.emojiItems = emojiItems;
    }

    /**
     * Shows another group: the list is swapped and the grid redrawn.
     */
    public void setEmojiItems(ArrayList<EmojiItem> emojiItems) {
        this.emojiItems = emojiItems;
        // Without this the RecyclerView would keep showing the old group's cells.
        notifyDataSetChanged();
    }

    public void setEmojiClickListener(EmojiClickListener emojiClickListener) {
        // The method reference wraps the listener in an OnItemClickListener and dereferences it at
        // once, so it must not be null; a later call replaces the earlier listener.
        setOnItemClickListener(emojiClickListener::onEmojiClick);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The image is file:///android_asset/<path>, read here straight from the assets.
        TextureAdapter.showAsset(activity, emojiItems.get(position).path, holder.image);
        // An unreadable asset leaves the image cleared rather than showing a recycled cell's old
        // picture.
        reportClicks(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return emojiItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgThumb);
        }
    }
}
