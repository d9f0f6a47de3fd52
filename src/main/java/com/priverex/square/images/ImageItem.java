/*
 * A ResourceItem subtype for background patterns; it adds nothing to its parent.
 */
package com.priverex.square.images;

import com.priverex.square.images.adapter.ResourceItem;

/**
 * A background pattern, held as its drawable resource id.
 */
public class ImageItem extends ResourceItem {

    public ImageItem(int resId) {
        super(resId);
    }
}
