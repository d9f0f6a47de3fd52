/*
 * A FrameAdapter for a list of ResourceItem smileys; only the constructor is added, so binding is
 * unchanged.
 */
package com.priverex.square.images.adapter;

import android.app.Activity;

import java.util.List;

/**
 * Shows each smiley drawable as a thumbnail, as FrameAdapter does for the frames. Clicks come
 * through RecyclerItemClickListener.
 */
public class SmilyAdapter extends FrameAdapter {

    public SmilyAdapter(Activity activity, List<ResourceItem> smilies) {
        super(activity, smilies);
    }
}
