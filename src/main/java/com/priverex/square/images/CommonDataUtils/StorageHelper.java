/*
 * Holds no state and does nothing; the constructor ignores its activity and the interface only
 * marks the screens that implement it.
 */
package com.priverex.square.images.CommonDataUtils;

import android.app.Activity;

/**
 * Created by the album for its activity. Nothing is called on it and the listener has no callbacks.
 */
public class StorageHelper {

    public StorageHelper(Activity activity) {
    }

    /**
     * Implemented by screens that use storage.
     */
    public interface StorageListener {
    }
}
