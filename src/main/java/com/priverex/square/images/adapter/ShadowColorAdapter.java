/*
 * Reuses ColorAdapter's swatches, parsing and click reporting unchanged, as a separate type for
 * the shadow colour list.
 */
package com.priverex.square.images.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Shows a swatch of each shadow colour, as ColorAdapter does for the text colours; a tap reports
 * the view and position to the OnItemClickListener.
 */
public class ShadowColorAdapter extends ColorAdapter {

    public ShadowColorAdapter(Activity activity, ArrayList<String> colors) {
        super(activity, colors);
    }
}
