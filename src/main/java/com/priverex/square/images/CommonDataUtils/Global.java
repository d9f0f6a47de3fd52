/*
 * Keeps the one bitmap that the picker, editor and crop screens pass along; it is null until
 * something sets it.
 */
package com.priverex.square.images.CommonDataUtils;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The application object. Holds the bitmap being edited, which the screens hand to each other.
 */
public class Global extends Application {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
