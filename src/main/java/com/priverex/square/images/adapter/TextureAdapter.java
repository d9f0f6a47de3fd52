/*
 * Shows texture images read from the assets, using FrameAdapter's thumbnail cell and ViewHolder,
 * and reports taps through ItemClickAdapter. Its static showAsset also serves EmojiAdapter.
 */
package com.priverex.square.images.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priverex.square.images.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows each texture asset (a path such as "textures/a.png") as a thumbnail, in the frames' item
 * view.
 */
public class TextureAdapter extends ItemClickAdapter<FrameAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<String> texturePaths;

    public TextureAdapter(Activity activity, ArrayList<String> texturePaths) {
        this.activity = activity;
        this.texturePaths = texturePaths;
    }

    @Override
    public FrameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_thumbnail, parent, false);
        // FrameAdapter.ViewHolder is reused, so item_thumbnail must keep an ImageView with id
        // imgThumb.
        return new FrameAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameAdapter.ViewHolder holder, int position) {
        showAsset(activity, texturePaths.get(position), holder.thumbnail);
        // Set on each bind so the recycled cell reports its current position.
        reportClicks(holder.itemView, position);
    }

    /**
     * Shows the image at an asset path, or nothing if it can't be read.
     */
    static void showAsset(Activity activity, String path, ImageView view) {
        try {
            InputStream in = activity.getAssets().open(path);
            // decodeStream returns null for data it cannot decode, which also clears the view.
            view.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            // A missing asset clears the view, so a recycled holder does not keep the previous
            // item's picture.
            view.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return texturePaths.size();
    }
}
