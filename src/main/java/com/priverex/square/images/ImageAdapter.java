/*
 * Lists ImageItem patterns using FrameAdapter's thumbnail binding and adds only a constructor of a
 * wider shape.
 */
package com.priverex.square.images;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.priverex.square.images.adapter.FrameAdapter;

import java.util.List;

/**
 * Shows each background pattern as a thumbnail, as FrameAdapter does for the frames. Clicks are
 * handled by the editor through RecyclerItemClickListener, so the list, frame and background views
 * it passes are not needed here.
 */
public class ImageAdapter extends FrameAdapter {

    public ImageAdapter(List<ImageItem> imageItems, RecyclerView recyclerView, FramedImageView framedImageView,
                        Activity activity, ImageView imageView) {
        // Only the activity and the list reach FrameAdapter; ImageItem extends ResourceItem, so
        // the list fits its wildcard type.
        super(activity, imageItems);
    }
}
