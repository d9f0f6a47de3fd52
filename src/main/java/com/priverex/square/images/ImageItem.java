package com.priverex.square.images;

/**
 * A background pattern, held as its drawable resource id.
 */
public class ImageItem {

    private int resId;

    public ImageItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
