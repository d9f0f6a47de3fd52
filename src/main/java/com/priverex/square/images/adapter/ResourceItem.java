/*
 * An immutable holder of one int resource id, read back through getResId.
 */
package com.priverex.square.images.adapter;

/**
 * A frame or smiley, held as its drawable resource id.
 */
public class ResourceItem {

    private int resId;

    public ResourceItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
