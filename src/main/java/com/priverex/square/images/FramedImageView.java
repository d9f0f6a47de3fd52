/*
 * An ImageView with one helper that accepts a bitmap that may be null.
 */
package com.priverex.square.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's image view; setImage shows a bitmap, or clears the view for null.
 */
public class FramedImageView extends ImageView {

    public FramedImageView(Context context) {
        super(context);
    }

    public FramedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        // A null bitmap goes through setImageDrawable, so the view is left with no drawable at
        // all.
        if (bitmap == null) {
            setImageDrawable(null);
        } else {
            setImageBitmap(bitmap);
        }
    }
}
